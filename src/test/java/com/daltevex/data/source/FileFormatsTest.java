/*
 * Exercises each registered file format end to end. Every test builds a small input file in the
 * temporary directory and passes it to load. load looks up the format by its type string, gets a
 * DataSource for the file and checks the column names and classes against expected arrays. It then
 * loads the same source again as a DataFrame and requires the frame's row and column counts to
 * match the table, so each format goes through both loading paths. The tests share only the
 * directory, and each one checks a few cells that show a parsing rule of its own format.
 */
package com.daltevex.data.source;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.data.format.FileURLDataFormat;
import com.daltevex.molap.dataframe.DataFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Point;

/**
 * One test a file format: the test writes a small file (with the format's own library where
 * there is one), the registered format creates the source, and the source loads the file into a
 * table and a data frame.
 */
class FileFormatsTest {

    /**
     * JUnit injects a new temporary directory into this instance field for each test, so names
     * such as t.txt can repeat from test to test without clashing.
     */
    @TempDir
    Path dir;

    /** Loads the file through the format registered for type; checks the names and classes and returns the table. */
    private TableModel load(String type, Path file, String[] names, Class<?>[] classes) throws Exception {
        // The registry result is cast to FileURLDataFormat, so a type string that maps to some
        // other kind of format fails here with a ClassCastException rather than at an assertion.
        final DataSource source = ((FileURLDataFormat) DataSourceFactory.getDataFormat(type)).getDataSource(file.toFile());
        // Both loads get null in place of a component, so every format here must load without a
        // parent.
        final TableModel table = source.load(null);
        final String[] actualNames = new String[table.getColumnCount()];
        final Class<?>[] actualClasses = new Class<?>[table.getColumnCount()];
        // Names and classes are gathered into arrays so that assertArrayEquals reports the index
        // of the first column that differs.
        for (int c = 0; c < actualNames.length; c++) {
            actualNames[c] = table.getColumnName(c);
            actualClasses[c] = table.getColumnClass(c);
        }
        assertArrayEquals(names, actualNames);
        assertArrayEquals(classes, actualClasses);
        // Only the row and column counts tie the frame to the table, and each test checks cell
        // values on the table alone.
        final DataFrame frame = source.loadDataFrame(null);
        assertEquals(table.getRowCount(), frame.getRowCount());
        assertEquals(table.getColumnCount(), frame.getColumnCount());
        return table;
    }

    /**
     * Files.writeString encodes the text as UTF-8 and returns the path it wrote, so a caller can
     * create a file and pass it on in one expression.
     */
    private Path write(String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text);
    }

    /**
     * The timeout bounds the load of a sheet whose last row element declares over a million
     * repeated blank rows.
     */
    @Test
    @Timeout(60)
    void odfSpreadsheet() throws Exception {
        final org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument document = org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument.newSpreadsheetDocument();
        final org.odftoolkit.odfdom.doc.table.OdfTable sheet = document.getTableList().get(0);
        sheet.getCellByPosition(0, 0).setStringValue("Name");
        sheet.getCellByPosition(1, 0).setStringValue("Value");
        sheet.getCellByPosition(0, 1).setStringValue("a");
        sheet.getCellByPosition(1, 1).setDoubleValue(1.5);
        // Spreadsheet programs end a sheet with one element for about a million blank rows.
        sheet.getOdfElement().newTableTableRowElement().setTableNumberRowsRepeatedAttribute(1048574);
        final Path file = dir.resolve("t.ods");
        document.save(file.toFile());
        // The first row supplies the column names, and the numeric cell under Value makes that
        // column Double.
        final TableModel table = load("ODFSpreadsheet", file, new String[]{"Name", "Value"}, new Class<?>[]{String.class, Double.class});
        // The header row becomes the names and the repeated blank rows add nothing, so exactly one
        // data row remains.
        assertEquals(1, table.getRowCount());
        assertEquals(1.5, table.getValueAt(0, 1));
    }

    @Test
    void json() throws Exception {
        // An array of objects, one row per object with the keys as column names; whole numbers
        // load as Integer, as the 2 at row 1, column 1 shows.
        final Path file = write("t.json", "[{\"name\": \"a\", \"n\": 1}, {\"name\": \"b\", \"n\": 2}]");
        final TableModel table = load("JSON", file, new String[]{"name", "n"}, new Class<?>[]{String.class, Integer.class});
        assertEquals(2, table.getValueAt(1, 1));
    }

    @Test
    void geoJSON() throws Exception {
        final Path file = write("t.geojson", "{\"type\": \"FeatureCollection\", \"features\": [{\"type\": \"Feature\","
                + " \"geometry\": {\"type\": \"Point\", \"coordinates\": [1, 2]}, \"properties\": {\"name\": \"p\"}}]}");
        // The geometry member becomes a Point column ahead of the properties, and its toString
        // gives WKT, so coordinates [1, 2] read back as POINT (1 2).
        final TableModel table = load("GeoJSON", file, new String[]{"geometry", "name"}, new Class<?>[]{Point.class, String.class});
        assertEquals("POINT (1 2)", table.getValueAt(0, 0).toString());
    }

    @Test
    void zip() throws Exception {
        final Path file = dir.resolve("t.zip");
        // Closing the ZipOutputStream at the end of the try block finishes the archive by writing
        // its central directory, which the file needs before it can be read back.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("a/b/c.txt"));
            zip.write("hello".getBytes(StandardCharsets.US_ASCII));
        }
        // The entry a/b/c.txt becomes a row whose directory parts form the Path array; the test
        // checks Path {a, b} and Size 5, the byte length of hello.
        final TableModel table = load("Zip", file, new String[]{"Path", "Name", "Size", "Date"},
                new Class<?>[]{String[].class, String.class, Long.class, Date.class});
        assertArrayEquals(new String[]{"a", "b"}, (String[]) table.getValueAt(0, 0));
        assertEquals(5L, table.getValueAt(0, 2));
    }

    @Test
    void tagClouds() throws Exception {
        // types and files are parallel arrays: index i pairs a format with the file written for
        // it.
        final String[] types = {"TextTagCloud", "RTFTagCloud", "HTMLTagCloud"};
        // The same four words in plain text, RTF and HTML, with THE in bold in the last two, so
        // the markup must not split it off or hide it.
        final Path[] files = {write("t.txt", "The cat and THE hat"), write("t.rtf", "{\\rtf1\\ansi The cat and {\\b THE} hat\\par}"),
                write("t.html", "<html><body><p>The cat and <b>THE</b> hat</p></body></html>")};
        for (int i = 0; i < types.length; i++) {
            final TableModel table = load(types[i], files[i], new String[]{"Word", "Count"}, new Class<?>[]{String.class, Integer.class});
            // Counting ignores case and stores words in lower case: The and THE make the only word
            // with two hits, which is expected in row 0. The type string is the failure message,
            // so a failure names the format.
            assertEquals("the", table.getValueAt(0, 0), types[i]);
            assertEquals(2, table.getValueAt(0, 1), types[i]);
        }
    }

    @Test
    void hcil() throws Exception {
        // The first line names the data columns and the second gives their types, so FLOAT loads
        // as Double. Each data row holds those values followed by its hierarchy path. With x, Top,
        // Middle and Leaf, Label is x, the last element Leaf becomes Name, and the elements before
        // it form Path {Top, Middle}.
        final Path file = write("t.tm3", "Size\tLabel\nFLOAT\tSTRING\n1.5\tx\tTop\tMiddle\tLeaf\n");
        final TableModel table = load("HCIL", file, new String[]{"Path", "Name", "Size", "Label"},
                new Class<?>[]{String[].class, String.class, Double.class, String.class});
        assertArrayEquals(new String[]{"Top", "Middle"}, (String[]) table.getValueAt(0, 0));
        assertEquals("Leaf", table.getValueAt(0, 1));
        assertEquals(1.5, table.getValueAt(0, 2));
    }

    @Test
    void tcpdump() throws Exception {
        // Three packet lines and one tab-indented hex dump line. The third line has an IPv6
        // address full of colons, and the port is still split off after its last dot: .547 becomes
        // Destination Port 547.
        final Path file = write("t.tcpdump", "12:34:56.789012 IP 10.0.0.1.54321 > 10.0.0.2.80: Flags [S], seq 1, win 64240, length 0\n"
                + "\t0x0000:  4500 0054\n12:34:58.100000 ARP, Request who-has 10.0.0.2 tell 10.0.0.1, length 28\n"
                + "12:00:00.000001 IP6 fe80::1.546 > ff02::1:2.547: dhcp6 solicit\n");
        final TableModel table = load("Tcpdump", file,
                new String[]{"Time", "Protocol", "Source", "Source Port", "Destination", "Destination Port", "Length", "Info"},
                new Class<?>[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, String.class});
        // The hex dump line adds no row; rows keep file order even though the third timestamp is
        // the earliest.
        assertEquals(3, table.getRowCount());
        assertEquals("54321", table.getValueAt(0, 3));
        assertEquals("ff02::1:2", table.getValueAt(2, 4));
        assertEquals("547", table.getValueAt(2, 5));
        // The ARP line has no ports, yet its protocol and its length of 28 are still parsed.
        assertEquals("ARP", table.getValueAt(1, 1));
        assertEquals(28, table.getValueAt(1, 6));
    }

    @Test
    void microsoftProject() throws Exception {
        // Builds a parent task with one child task and writes the project through both MPXJ
        // writers, so one set of expected names and classes covers both file types.
        final net.sf.mpxj.ProjectFile project = new net.sf.mpxj.ProjectFile();
        final net.sf.mpxj.Task phase = project.addTask();
        phase.setName("Phase");
        final net.sf.mpxj.Task task = phase.addTask();
        task.setName("Build");
        task.setStart(LocalDateTime.of(2024, 1, 2, 8, 0));
        task.setDuration(net.sf.mpxj.Duration.getInstance(2, net.sf.mpxj.TimeUnit.DAYS));
        final String[] names = {"Path", "Name", "ID", "Start", "Finish", "Duration", "Work", "% Complete", "Cost", "Milestone"};
        final Class<?>[] classes = {String[].class, String.class, Integer.class, Date.class, Date.class, Double.class, Double.class, Double.class, Double.class, Boolean.class};
        final Path mpx = dir.resolve("t.mpx");
        final Path xml = dir.resolve("t.xml");
        try (OutputStream os = Files.newOutputStream(mpx)) {
            new net.sf.mpxj.mpx.MPXWriter().write(project, os);
        }
        try (OutputStream os = Files.newOutputStream(xml)) {
            new net.sf.mpxj.mspdi.MSPDIWriter().write(project, os);
        }
        // Both loads, each with its own column checks, run before the loop body checks the cells.
        for (TableModel table : new TableModel[]{load("MicrosoftProjectExchange", mpx, names, classes),
                load("MicrosoftProjectDataInterchange", xml, names, classes)}) {
            // Row 0 holds Build with Phase as its Path, and the two-day duration reads back as
            // 2.0.
            assertArrayEquals(new String[]{"Phase"}, (String[]) table.getValueAt(0, 0));
            assertEquals("Build", table.getValueAt(0, 1));
            assertEquals(2.0, table.getValueAt(0, 5));
        }
    }

    /** people.sas7bdat: written by ReadStat 1.1.8 from a two-row CSV, its column text size set to the subheader's. */
    @Test
    void sas() throws Exception {
        final Path file = dir.resolve("people.sas7bdat");
        // The fixture is stored gzip-compressed next to the test class and unpacked into the
        // temporary directory, because the format loads from a file.
        try (InputStream is = new GZIPInputStream(getClass().getResourceAsStream("people.sas7bdat.gz"))) {
            Files.copy(is, file);
        }
        // AGE loads as Double, so 42 comes back as 42.0.
        final TableModel table = load("SAS", file, new String[]{"NAME", "AGE"}, new Class<?>[]{String.class, Double.class});
        assertEquals("Bob", table.getValueAt(1, 0));
        assertEquals(42.0, table.getValueAt(1, 1));
    }

    @Test
    void microsoftAccess() throws Exception {
        final File file = dir.resolve("t.accdb").toFile();
        // Creates a database in the V2010 file format with one People table and one row; closing
        // it at the end of the try block finishes the file before the loader opens it.
        try (com.healthmarketscience.jackcess.Database database = com.healthmarketscience.jackcess.DatabaseBuilder.create(
                com.healthmarketscience.jackcess.Database.FileFormat.V2010, file)) {
            new com.healthmarketscience.jackcess.TableBuilder("People")
                    .addColumn(new com.healthmarketscience.jackcess.ColumnBuilder("Name", com.healthmarketscience.jackcess.DataType.TEXT))
                    .addColumn(new com.healthmarketscience.jackcess.ColumnBuilder("Age", com.healthmarketscience.jackcess.DataType.LONG))
                    .toTable(database).addRow("Ann", 31);
        }
        // The LONG column type loads as Integer.
        final TableModel table = load("MicrosoftAccess", file.toPath(), new String[]{"Name", "Age"}, new Class<?>[]{String.class, Integer.class});
        assertEquals(31, table.getValueAt(0, 1));
    }

    @Test
    void arrow() throws Exception {
        final Path file = dir.resolve("t.arrow");
        // Try-with-resources closes in reverse order, so both vectors release their buffers before
        // the allocator that owns them is closed.
        try (org.apache.arrow.memory.RootAllocator allocator = new org.apache.arrow.memory.RootAllocator();
             org.apache.arrow.vector.VarCharVector name = new org.apache.arrow.vector.VarCharVector("name", allocator);
             org.apache.arrow.vector.IntVector n = new org.apache.arrow.vector.IntVector("n", allocator)) {
            name.allocateNew();
            n.allocateNew();
            // setSafe grows the buffers as needed, and setValueCount then fixes each vector at one
            // value, so the batch holds one row.
            name.setSafe(0, "a".getBytes(StandardCharsets.UTF_8));
            n.setSafe(0, 7);
            name.setValueCount(1);
            n.setValueCount(1);
            final org.apache.arrow.vector.VectorSchemaRoot root = org.apache.arrow.vector.VectorSchemaRoot.of(name, n);
            try (OutputStream os = Files.newOutputStream(file);
                 org.apache.arrow.vector.ipc.ArrowFileWriter writer = new org.apache.arrow.vector.ipc.ArrowFileWriter(root, null, Channels.newChannel(os))) {
                // start writes the schema, writeBatch writes the current contents of root, and end
                // writes the footer that a reader of the file format needs.
                writer.start();
                writer.writeBatch();
                writer.end();
            }
        }
        // VarChar loads as String and the 32-bit Int as Integer.
        final TableModel table = load("Arrow", file, new String[]{"name", "n"}, new Class<?>[]{String.class, Integer.class});
        assertEquals("a", table.getValueAt(0, 0));
        assertEquals(7, table.getValueAt(0, 1));
    }
}
