// Stand-in for org.geotools.referencing.CRS (GeoTools, not served): findMathTransform, which
// ShapefileTableModel calls, and parseWKT, which the stand-in ShapefileDataStore uses for a .prj
// file. The WKT is turned into proj4 parameters (or an EPSG code) for the served proj4j.
package org.geotools.referencing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.geotools.api.referencing.FactoryException;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;
import org.geotools.api.referencing.operation.MathTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.Proj4jException;

public class CRS {
    private static final CRSFactory factory = new CRSFactory();

    /** Identity when both systems are geographic; else a proj4j transform. */
    public static MathTransform findMathTransform(CoordinateReferenceSystem source,
            CoordinateReferenceSystem target, boolean lenient) throws FactoryException {
        // The lenient flag is ignored, and two geographic systems give the identity even on
        // different datums, where GeoTools shifts between datums it can relate.
        if (source.getProj4j().isGeographic() && target.getProj4j().isGeographic()) {
            return new MathTransform(null);
        }
        try {
            return new MathTransform(new CoordinateTransformFactory().createTransform(source.getProj4j(), target.getProj4j()));
        } catch (Proj4jException e) {
            throw new FactoryException("No transform from " + source + " to " + target, e);
        }
    }

    private static final Map<String, String> PROJECTIONS = Map.ofEntries(
            Map.entry("transverse_mercator", "tmerc"), Map.entry("mercator", "merc"),
            Map.entry("mercator_1sp", "merc"), Map.entry("mercator_2sp", "merc"),
            Map.entry("lambert_conformal_conic", "lcc"), Map.entry("lambert_conformal_conic_1sp", "lcc"),
            Map.entry("lambert_conformal_conic_2sp", "lcc"), Map.entry("albers", "aea"),
            Map.entry("albers_conic_equal_area", "aea"), Map.entry("polar_stereographic", "stere"),
            Map.entry("stereographic", "stere"), Map.entry("oblique_stereographic", "sterea"),
            Map.entry("lambert_azimuthal_equal_area", "laea"), Map.entry("equidistant_conic", "eqdc"),
            Map.entry("equirectangular", "eqc"), Map.entry("plate_carree", "eqc"),
            Map.entry("sinusoidal", "sinu"), Map.entry("mollweide", "moll"), Map.entry("robinson", "robin"));
    private static final Map<String, String> PARAMETERS = Map.ofEntries(
            Map.entry("false_easting", "x_0"), Map.entry("false_northing", "y_0"),
            Map.entry("central_meridian", "lon_0"), Map.entry("longitude_of_origin", "lon_0"),
            Map.entry("longitude_of_center", "lon_0"), Map.entry("latitude_of_origin", "lat_0"),
            Map.entry("latitude_of_center", "lat_0"), Map.entry("scale_factor", "k_0"),
            Map.entry("standard_parallel_1", "lat_1"), Map.entry("standard_parallel_2", "lat_2"));

    /**
     * Parses a WKT (OGC or ESRI, as in a .prj file): GEOGCS gives a geographic system, PROJCS a
     * projected one, taken from its EPSG authority code when it has one.
     */
    public static CoordinateReferenceSystem parseWKT(String wkt) throws FactoryException {
        try {
            Node root = new Parser(wkt).node();
            Node epsg = root.child("AUTHORITY");
            // An EPSG authority on the root replaces the whole WKT with proj4j's EPSG definition,
            // whereas GeoTools builds the system from the WKT itself.
            if (epsg != null && "EPSG".equalsIgnoreCase(epsg.string(0))) {
                return new CoordinateReferenceSystem(factory.createFromName("EPSG:" + epsg.string(1)));
            }
            Node geogcs = root.name.equals("GEOGCS") ? root : root.child("GEOGCS");
            // PRIMEM and the GEOGCS angular unit are not read, so a prime meridian other than
            // Greenwich is lost, unlike GeoTools.
            Node spheroid = geogcs.child("DATUM").child("SPHEROID");
            StringBuilder p = new StringBuilder();
            // +b rather than +rf: proj4j 1.4 misreads +rf
            double a = spheroid.number(1), rf = spheroid.number(2);
            p.append(" +a=").append(a).append(" +b=").append(rf == 0 ? a : a * (1 - 1 / rf));
            Node towgs84 = geogcs.child("DATUM").child("TOWGS84");
            if (towgs84 != null) {
                p.append(" +towgs84=");
                for (int i = 0; i < towgs84.args.size(); i++) {
                    p.append(i > 0 ? "," : "").append(towgs84.number(i));
                }
            }
            if (root == geogcs) {
                return new CoordinateReferenceSystem(factory.createFromParameters(root.string(0), "+proj=longlat" + p));
            }
            // Only the projections in PROJECTIONS are accepted; any other throws, while GeoTools
            // supports many more.
            String projection = PROJECTIONS.get(root.child("PROJECTION").string(0).toLowerCase(Locale.ROOT));
            if (projection == null) {
                throw new IllegalArgumentException("Unsupported projection " + root.child("PROJECTION").string(0));
            }
            p.insert(0, "+proj=" + projection);
            for (Object arg : root.args) {
                if (arg instanceof Node && ((Node) arg).name.equals("PARAMETER")) {
                    Node parameter = (Node) arg;
                    String key = PARAMETERS.get(parameter.string(0).toLowerCase(Locale.ROOT));
                    // PARAMETER entries missing from PARAMETERS are dropped without error, where
                    // GeoTools uses every parameter of the projection.
                    if (key != null) {
                        p.append(" +").append(key).append('=').append(parameter.number(1));
                    }
                }
            }
            Node unit = root.child("UNIT");
            if (unit != null) {
                p.append(" +to_meter=").append(unit.number(1));
            }
            return new CoordinateReferenceSystem(factory.createFromParameters(root.string(0), p.toString()));
        } catch (RuntimeException e) {
            throw new FactoryException("Cannot read the coordinate system " + wkt, e);
        }
    }

    /** A WKT node: NAME[arg, ...], each arg a quoted String, a Double or a Node. */
    private static class Node {
        String name;
        List<Object> args = new ArrayList<Object>();

        Node child(String childName) {
            for (Object arg : args) {
                if (arg instanceof Node && ((Node) arg).name.equalsIgnoreCase(childName)) {
                    return (Node) arg;
                }
            }
            return null;
        }

        String string(int i) {
            return args.get(i).toString();
        }

        double number(int i) {
            Object arg = args.get(i);
            return arg instanceof Double ? (Double) arg : Double.parseDouble(arg.toString());
        }
    }

    private static class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        Node node() {
            Node node = new Node();
            node.name = word().toUpperCase(Locale.ROOT);
            expect("[(");
            do {
                skipBlanks();
                char c = s.charAt(pos);
                if (c == '"') {
                    int end = s.indexOf('"', pos + 1);
                    node.args.add(s.substring(pos + 1, end));
                    pos = end + 1;
                } else if (Character.isLetter(c)) {
                    int start = pos;
                    String word = word();
                    skipBlanks();
                    if (pos < s.length() && "[(".indexOf(s.charAt(pos)) >= 0) {
                        pos = start;
                        node.args.add(node());
                    } else {
                        node.args.add(word);
                    }
                } else {
                    int start = pos;
                    while (pos < s.length() && ",])".indexOf(s.charAt(pos)) < 0) {
                        pos++;
                    }
                    node.args.add(Double.valueOf(s.substring(start, pos).trim()));
                }
                skipBlanks();
            } while (s.charAt(pos++) == ',');
            return node;
        }

        private String word() {
            skipBlanks();
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) {
                pos++;
            }
            return s.substring(start, pos);
        }

        private void expect(String chars) {
            skipBlanks();
            if (chars.indexOf(s.charAt(pos)) < 0) {
                throw new IllegalArgumentException("Expected " + chars + " at " + pos);
            }
            pos++;
        }

        private void skipBlanks() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }
    }
}
