// Stand-in for org.geotools.data.shapefile.ShapefileDataStore (GeoTools, not served): only the
// members ShapefileTableModel calls. It reads the .shp geometries itself (points, multipoints,
// polylines, polygons, with their Z/M variants, as JTS geometries), hands the .dbf attributes on
// to the served javadbf reader, and the .prj coordinate system on to the stand-in CRS.parseWKT.
package org.geotools.data.shapefile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.api.feature.type.AttributeDescriptor;
import org.geotools.api.feature.type.AttributeType;
import org.geotools.api.referencing.FactoryException;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ContentFeatureSource;
import org.geotools.referencing.CRS;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

/**
 * Unlike GeoTools, which reads features from the files as they are iterated, this stub reads the
 * whole .shp, .dbf, .prj and .cpg again on each getFeatures call and keeps every feature in
 * memory.
 */
public class ShapefileDataStore {
    private final URL shpURL;
    private final String typeName;
    private final GeometryFactory geometryFactory = new GeometryFactory();

    public ShapefileDataStore(URL shpURL) {
        this.shpURL = shpURL;
        String path = shpURL.getPath();
        typeName = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
    }

    public String[] getTypeNames() {
        return new String[]{typeName};
    }

    public ContentFeatureSource getFeatureSource(String name) throws IOException {
        if (!typeName.equals(name)) {
            throw new IOException("No type " + name + " in " + shpURL);
        }
        return new ContentFeatureSource(this);
    }

    /** Streams are closed after each read: nothing is held. */
    public void dispose() {
    }

    /** The file beside the .shp with the given extension. */
    private URL sibling(String extension) throws IOException {
        String s = shpURL.toString();
        String base = s.substring(0, s.length() - 4);
        String ext = s.substring(s.length() - 4);
        return new URL(base + (Character.isUpperCase(ext.charAt(1)) ? extension.toUpperCase() : extension));
    }

    private String readText(String extension) throws IOException {
        try (InputStream in = sibling(extension).openStream()) {
            return new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))
                    .lines().collect(Collectors.joining("\n")).trim();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public SimpleFeatureCollection read() throws IOException {
        CoordinateReferenceSystem crs = null;
        String wkt = readText(".prj");
        if (wkt != null && !wkt.isEmpty()) {
            try {
                crs = CRS.parseWKT(wkt);
            } catch (FactoryException e) {
                throw new IOException(e);
            }
        }
        String cpg = readText(".cpg");
        Charset charset = cpg != null && Charset.isSupported(cpg) ? Charset.forName(cpg) : StandardCharsets.ISO_8859_1;

        List<Geometry> geometries = new ArrayList<Geometry>();
        int shapeType;
        try (DataInputStream in = new DataInputStream(shpURL.openStream())) {
            byte[] header = new byte[100];
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header);
            if (h.getInt(0) != 9994) {
                throw new IOException("Not a shapefile: " + shpURL);
            }
            shapeType = h.order(ByteOrder.LITTLE_ENDIAN).getInt(32);
            while (true) {
                try {
                    in.readInt(); // record number
                } catch (EOFException end) {
                    break;
                }
                byte[] content = new byte[in.readInt() * 2];
                in.readFully(content);
                geometries.add(readGeometry(ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN)));
            }
        }

        List<AttributeDescriptor> descriptors = new ArrayList<AttributeDescriptor>();
        descriptors.add(new AttributeDescriptor("the_geom", new AttributeType(binding(shapeType))));
        List<SimpleFeature> features = new ArrayList<SimpleFeature>();
        DBFReader dbf = new DBFReader(sibling(".dbf").openStream(), charset);
        try {
            int fieldCount = dbf.getFieldCount();
            for (int i = 0; i < fieldCount; i++) {
                descriptors.add(new AttributeDescriptor(dbf.getField(i).getName(), new AttributeType(binding(dbf.getField(i)))));
            }
            for (Geometry geometry : geometries) {
                Object[] record = dbf.nextRecord();
                Object[] attributes = new Object[fieldCount + 1];
                attributes[0] = geometry;
                for (int i = 0; i < fieldCount; i++) {
                    attributes[i + 1] = convert(record == null ? null : record[i], descriptors.get(i + 1).getType().getBinding());
                }
                features.add(new SimpleFeature(attributes));
            }
        } finally {
            dbf.close();
        }
        return new SimpleFeatureCollection(new SimpleFeatureType(descriptors, crs), features);
    }

    private static Class<?> binding(int shapeType) {
        switch (shapeType % 10) {
            case 1: return Point.class;
            case 3: return MultiLineString.class;
            case 5: return MultiPolygon.class;
            case 8: return MultiPoint.class;
            default: return Geometry.class;
        }
    }

    /** Numbers without decimals become Integer or Long, others Double, as GeoTools maps them. */
    private static Class<?> binding(DBFField field) {
        switch (field.getType()) {
            case NUMERIC:
            case FLOATING_POINT:
                if (field.getDecimalCount() > 0) {
                    return Double.class;
                }
                return field.getLength() < 10 ? Integer.class : field.getLength() < 19 ? Long.class : Double.class;
            case LONG:
            case AUTOINCREMENT:
                return Integer.class;
            case DOUBLE:
            case CURRENCY:
                return Double.class;
            case LOGICAL:
                return Boolean.class;
            case DATE:
            case TIMESTAMP:
            case TIMESTAMP_DBASE7:
                return Date.class;
            case CHARACTER:
            case VARCHAR:
            case MEMO:
                return String.class;
            default:
                return Object.class;
        }
    }

    private static Object convert(Object value, Class<?> binding) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (binding == Integer.class) {
                return n.intValue();
            } else if (binding == Long.class) {
                return n.longValue();
            } else if (binding == Double.class) {
                return n.doubleValue();
            }
        }
        return value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : value;
    }

    private Geometry readGeometry(ByteBuffer b) {
        int type = b.getInt();
        switch (type % 10) {
            case 1:
                return geometryFactory.createPoint(new Coordinate(b.getDouble(), b.getDouble()));
            case 8: {
                b.position(b.position() + 32); // bounding box
                Coordinate[] points = readPoints(b, b.getInt());
                return geometryFactory.createMultiPointFromCoords(points);
            }
            case 3:
            case 5: {
                b.position(b.position() + 32); // bounding box
                int numParts = b.getInt();
                int numPoints = b.getInt();
                int[] starts = new int[numParts + 1];
                for (int i = 0; i < numParts; i++) {
                    starts[i] = b.getInt();
                }
                starts[numParts] = numPoints;
                Coordinate[] points = readPoints(b, numPoints);
                List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
                for (int i = 0; i < numParts; i++) {
                    Coordinate[] part = new Coordinate[starts[i + 1] - starts[i]];
                    System.arraycopy(points, starts[i], part, 0, part.length);
                    parts.add(part);
                }
                return type % 10 == 3 ? lines(parts) : polygons(parts);
            }
            default:
                return null; // null shape
        }
    }

    /**
     * Only x and y are read here and in the point case, so the z and m values of Z and M shapes
     * are skipped and coordinates carry no z, where GeoTools keeps z.
     */
    private static Coordinate[] readPoints(ByteBuffer b, int count) {
        Coordinate[] points = new Coordinate[count];
        for (int i = 0; i < count; i++) {
            points[i] = new Coordinate(b.getDouble(), b.getDouble());
        }
        return points;
    }

    private MultiLineString lines(List<Coordinate[]> parts) {
        LineString[] lines = new LineString[parts.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = geometryFactory.createLineString(parts.get(i));
        }
        return geometryFactory.createMultiLineString(lines);
    }

    /** Clockwise rings are shells; counter-clockwise rings are holes of the shell holding them. */
    private MultiPolygon polygons(List<Coordinate[]> parts) {
        List<LinearRing> shells = new ArrayList<LinearRing>();
        List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
        List<LinearRing> orphans = new ArrayList<LinearRing>();
        for (Coordinate[] part : parts) {
            LinearRing ring = geometryFactory.createLinearRing(part);
            if (Orientation.isCCW(part)) {
                orphans.add(ring);
            } else {
                shells.add(ring);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        for (LinearRing hole : orphans) {
            int owner = -1;
            // A hole goes to the first shell in file order that contains its start point, where
            // GeoTools picks the smallest enclosing shell, so with nested shells a hole can land
            // in the outer one.
            for (int i = 0; i < shells.size() && owner < 0; i++) {
                if (geometryFactory.createPolygon(shells.get(i)).contains(hole.getStartPoint())) {
                    owner = i;
                }
            }
            if (owner >= 0) {
                holes.get(owner).add(hole);
            } else {
                shells.add(hole);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = geometryFactory.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
        }
        return geometryFactory.createMultiPolygon(polygons);
    }
}
