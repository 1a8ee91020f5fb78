/*
 * Writes one GeoParquet file once for the whole class and reads it back through ParquetDataSource
 * from several sides: the table from load, raw bytes, the rows of every row group, and geometries
 * listed in the geo metadata. All tests read that shared file except the last, which writes its
 * own file with two geometry columns so it can check the column that is not primary.
 */
package com.daltevex.data.source;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.molap.dataframe.DataFrame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.swing.table.TableModel;

import org.apache.parquet.example.data.Group;
import org.apache.parquet.example.data.simple.SimpleGroupFactory;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.example.ExampleParquetWriter;
import org.apache.parquet.io.LocalOutputFile;
import org.apache.parquet.io.api.Binary;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.MessageTypeParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBWriter;

/**
 * A GeoParquet file of three rows, one row group each: a text column, a number, an unannotated
 * binary column and a WKB geometry named in the "geo" metadata.
 */
class ParquetDataSourceTest {

    @TempDir
    static File dir;

    static File file;

    @BeforeAll
    static void writeFile() throws Exception {
        // The UTF8 annotation marks name as text. raw and geometry are both plain binary, so only
        // the geo metadata tells the geometry column apart.
        final MessageType schema = MessageTypeParser.parseMessageType(
                "message t { required binary name (UTF8); required int32 n; required binary raw; required binary geometry; }");
        file = new File(dir, "t.parquet");
        final SimpleGroupFactory groups = new SimpleGroupFactory(schema);
        final WKBWriter wkbWriter = new WKBWriter();
        // withRowGroupSize(1L) and page-size checks after every row make the writer close a row
        // group after each row.
        try (ParquetWriter<Group> writer = ExampleParquetWriter.builder(new LocalOutputFile(file.toPath()))
                .withType(schema)
                .withExtraMetaData(Map.of("geo", "{\"version\": \"1.0.0\", \"primary_column\": \"geometry\", \"columns\": {\"geometry\": {\"encoding\": \"WKB\"}}}"))
                .withRowGroupSize(1L).withMinRowCountForPageSizeCheck(1).withMaxRowCountForPageSizeCheck(1)
                .build()) {
            for (int i = 1; i <= 3; i++) {
                // Row i holds name rowi, n i, raw bytes rawi and a WKB point at (i, 0), so row
                // index 1 has raw2 and row index 2 has n 3.
                writer.write(groups.newGroup().append("name", "row" + i).append("n", i)
                        .append("raw", Binary.fromString("raw" + i))
                        .append("geometry", Binary.fromConstantByteArray(wkbWriter.write(new GeometryFactory().createPoint(new Coordinate(i, 0))))));
            }
        }
    }

    /** load gives the table of loadDataFrame, not a JSON parse of the Parquet bytes. */
    @Test
    void loadsTheTable() throws Exception {
        final TableModel table = new ParquetDataSource(file).load(null);
        assertEquals("name", table.getColumnName(0));
        assertEquals("n", table.getColumnName(1));
        assertEquals("row1", table.getValueAt(0, 0));
        assertEquals(1, table.getValueAt(0, 1));
        // Column 3 is the geometry column, decoded into a geometry whose WKT for the first row is
        // POINT (1 0).
        assertEquals("POINT (1 0)", table.getValueAt(0, 3).toString());
    }

    /** A binary column without annotation loads as bytes. */
    @Test
    void readsUnannotatedBinary() throws Exception {
        // Row index 1 holds the bytes written for i = 2.
        assertArrayEquals("raw2".getBytes(StandardCharsets.US_ASCII),
                (byte[]) new ParquetDataSource(file).loadDataFrame(null).getValueAt(1, "raw"));
    }

    /** Rows of every row group are read. */
    @Test
    void readsAllRowGroups() throws Exception {
        final DataFrame frame = new ParquetDataSource(file).loadDataFrame(null);
        // Three rows can only come back if all three single-row groups were read.
        assertEquals(3, frame.getRowCount());
        assertEquals(3, frame.getValueAt(2, "n"));
    }

    /** Every column listed in the "geo" metadata loads as a geometry, not only the first. */
    @Test
    void readsEveryGeometryColumnOfTheGeoMetadata() throws Exception {
        // Both columns are listed in the geo metadata with a as primary, and the check reads b,
        // the column that is not primary.
        final MessageType schema = MessageTypeParser.parseMessageType("message t { required binary a; required binary b; }");
        final File twoGeometries = new File(dir, "two.parquet");
        final WKBWriter wkbWriter = new WKBWriter();
        final GeometryFactory geometries = new GeometryFactory();
        try (ParquetWriter<Group> writer = ExampleParquetWriter.builder(new LocalOutputFile(twoGeometries.toPath()))
                .withType(schema)
                .withExtraMetaData(Map.of("geo", "{\"version\": \"1.0.0\", \"primary_column\": \"a\", \"columns\": {\"a\": {\"encoding\": \"WKB\"}, \"b\": {\"encoding\": \"WKB\"}}}"))
                .build()) {
            writer.write(new SimpleGroupFactory(schema).newGroup()
                    .append("a", Binary.fromConstantByteArray(wkbWriter.write(geometries.createPoint(new Coordinate(1, 0)))))
                    .append("b", Binary.fromConstantByteArray(wkbWriter.write(geometries.createPoint(new Coordinate(2, 0))))));
        }
        assertEquals("POINT (2 0)", new ParquetDataSource(twoGeometries).loadDataFrame(null).getValueAt(0, "b").toString());
    }
}
