/*
 * Writes minimal .shp and .dbf files byte by byte and loads them through ShapefileDataSource. One
 * file, opened from a File, holds a square polygon with a UTM zone 33N .prj. The other, opened
 * from a URL, holds a point with no .prj. The geometry comes first as column 0, followed by the
 * DBF fields. The polygon is converted to longitude and latitude, while the point is returned
 * unchanged.
 */
package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;

import com.daltevex.data.source.ShapefileDataSource;
import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

class ShapefileTableModelTest {
    @TempDir
    Path dir;

    /**
     * Projection text for UTM zone 33N: central meridian 15 and false easting 500000, so easting
     * 500000 at northing 0 is longitude 15, latitude 0.
     */
    private static final String UTM33N = "PROJCS[\"WGS_1984_UTM_Zone_33N\",GEOGCS[\"GCS_WGS_1984\","
            + "DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],"
            + "UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Transverse_Mercator\"],"
            + "PARAMETER[\"False_Easting\",500000.0],PARAMETER[\"False_Northing\",0.0],"
            + "PARAMETER[\"Central_Meridian\",15.0],PARAMETER[\"Scale_Factor\",0.9996],"
            + "PARAMETER[\"Latitude_Of_Origin\",0.0],UNIT[\"Meter\",1.0]]";

    /** Writes name.shp (one record of the given type) and name.dbf (NAME, CODE). */
    private File write(String name, int type, double[] xy, String label, int code) throws Exception {
        // Shapefile shape type 5 is a polygon and 1 is a point; no other types are written here.
        boolean polygon = type == 5;
        // A polygon record holds type (4 bytes), bounding box (32), part count (4), point count
        // (4), one part index (4) and 8 bytes per coordinate. The five-point square needs 44 + 4 +
        // 80 = 128 bytes. A point needs its type plus x and y: 4 + 16 = 20 bytes.
        ByteBuffer content = ByteBuffer.allocate(polygon ? 44 + 4 + xy.length * 8 : 20).order(ByteOrder.LITTLE_ENDIAN);
        content.putInt(type);
        if (polygon) {
            content.position(36); // bounding box left empty
            // One part of xy.length / 2 points (5 for the square), starting at point index 0.
            content.putInt(1).putInt(xy.length / 2).putInt(0);
        }
        for (double d : xy) {
            content.putDouble(d);
        }
        // A 100-byte file header plus an 8-byte record header comes before the content, which
        // makes the square's file 108 + 128 = 236 bytes.
        ByteBuffer shp = ByteBuffer.allocate(108 + content.capacity());
        // File code 9994 and the file length are big-endian; the length counts 16-bit words, 118
        // for the square.
        shp.putInt(9994).putInt(24, shp.capacity() / 2);
        // Version 1000 and shape type are little-endian, at offsets 28 and 32; the header's
        // bounding box stays zero.
        shp.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
        shp.order(ByteOrder.BIG_ENDIAN).position(100);
        // The record header is big-endian: record number 1, then the content length in 16-bit
        // words (64 for the square).
        shp.putInt(1).putInt(content.capacity() / 2).put(content.array());
        File file = dir.resolve(name + ".shp").toFile();
        Files.write(file.toPath(), shp.array());
        try (DBFWriter dbf = new DBFWriter(dir.resolve(name + ".dbf").toFile())) {
            // A character NAME field and a numeric CODE field with 0 decimals, read back as String
            // and Integer columns.
            dbf.setFields(new DBFField[]{new DBFField("NAME", DBFDataType.CHARACTER, 10),
                    new DBFField("CODE", DBFDataType.NUMERIC, 5, 0)});
            dbf.addRecord(new Object[]{label, code});
        }
        return file;
    }

    @Test
    void readsGeometryAndAttributesInWGS84() throws Exception {
        // A 10 km square in UTM metres, closed by repeating the first corner.
        File area = write("area", 5, new double[]{500000, 0, 500000, 10000, 510000, 10000, 510000, 0, 500000, 0}, "Field", 42);
        Files.writeString(dir.resolve("area.prj"), UTM33N);
        // No .prj is written for site, so its coordinates are taken as they stand.
        File site = write("site", 1, new double[]{4.5, 51.2}, "Well", 7);

        TableModel areas = new ShapefileDataSource(area).load(null);
        assertEquals(3, areas.getColumnCount());
        assertEquals(1, areas.getRowCount());
        // A single polygon is presented as a MultiPolygon column.
        assertEquals(MultiPolygon.class, areas.getColumnClass(0));
        assertEquals("NAME", areas.getColumnName(1));
        assertEquals("Field", areas.getValueAt(0, 1));
        assertEquals(Integer.class, areas.getColumnClass(2));
        assertEquals(42, areas.getValueAt(0, 2));
        Geometry square = (Geometry) areas.getValueAt(0, 0);
        // Corner (500000, 0) lies on the central meridian at the equator, giving exactly (15, 0).
        assertEquals(15.0, square.getCoordinates()[0].x, 1e-9);
        assertEquals(0.0, square.getCoordinates()[0].y, 1e-9);
        // Corner (510000, 10000) maps to about 15.0898 east, 0.0905 north.
        assertEquals(15.0898, square.getCoordinates()[2].x, 1e-4);
        assertEquals(0.0905, square.getCoordinates()[2].y, 1e-4);

        TableModel sites = new ShapefileDataSource(site.toURI().toURL()).load(null);
        assertEquals(Point.class, sites.getColumnClass(0));
        assertEquals(new Coordinate(4.5, 51.2), ((Point) sites.getValueAt(0, 0)).getCoordinate());
        assertEquals("Well", sites.getValueAt(0, 1));
        assertEquals(7, sites.getValueAt(0, 2));
    }
}
