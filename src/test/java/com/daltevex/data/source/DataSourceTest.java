/*
 * Checks that each kind of file data source loads the expected table. The kinds covered are
 * delimited text, Excel, TreeML, zip, jar, directory listings, running processes and .tm packages.
 * Sources saved to XML must be rebuilt from another directory, and a tab hierarchy must keep rows
 * without a path. Static helpers write files, build zips and jars, and find columns by name;
 * DataSourceSlipsTest reuses them.
 */
package com.daltevex.data.source;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.molap.persistence.DataSourceContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.table.TableModel;
import javax.tools.ToolProvider;

import nu.xom.Builder;
import nu.xom.Element;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSourceTest {
    /**
     * Five columns whose values should be inferred as text, integer, double, date and boolean.
     */
    static final String CSV = "name,count,price,day,ok\na,1,1.5,2020-01-02,true\nb,2,2.5,2020-02-03,false\n";

    @TempDir
    Path dir;

    static File write(Path path, String text) throws IOException {
        // Parent directories are created first, so callers can pass nested paths such as
        // sub/a.txt.
        Files.createDirectories(path.getParent());
        return Files.writeString(path, text).toFile();
    }

    /**
     * Arguments come in pairs of entry name and text. An odd count fails with an index error on
     * the missing text. try (out) closes the stream passed in, which finishes the zip.
     */
    static File zip(File file, ZipOutputStream out, String... namesAndTexts) throws IOException {
        try (out) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** A jar of two classes, compiled for Java 8 as the class analyser reads no newer ones. */
    static File jar(Path dir) throws IOException {
        final File source = write(dir.resolve("src/p/A.java"), "package p; public class A { B b; } class B { }");
        final Path classes = dir.resolve("classes");
        // A zero return means compilation succeeded. The call needs a JDK, because
        // getSystemJavaCompiler gives null without one.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "--release", "8", "-d", classes.toString(), source.getPath()));
        final File file = dir.resolve("test.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
            for (String name : new String[]{"p/A.class", "p/B.class"}) {
                out.putNextEntry(new ZipEntry(name));
                // Only the two class files are copied in, under their package path.
                Files.copy(classes.resolve(name), out);
            }
        }
        return file;
    }

    /**
     * Finds a column by exact name and fails the test with an AssertionError if none matches.
     */
    static int column(TableModel tableModel, String name) {
        for (int c = 0; c < tableModel.getColumnCount(); c++) {
            if (name.equals(tableModel.getColumnName(c))) {
                return c;
            }
        }
        throw new AssertionError("no column " + name);
    }

    @Test
    void commaAndTabDelimitedLoadAsTypedTableAndFrame() throws Exception {
        final File csv = write(dir.resolve("a.csv"), CSV);
        final File tab = write(dir.resolve("a.txt"), CSV.replace(',', '\t'));
        // Both sources read the same data, comma-separated in one file and tab-separated in the
        // other, and must infer the same types.
        for (FileURLDataSource source : new FileURLDataSource[]{new CommaDelimitedDataSource(csv), new TabDelimitedDataSource(tab)}) {
            final TableModel table = source.load(null);
            assertEquals(2, table.getRowCount());
            assertEquals(Integer.class, table.getColumnClass(1));
            assertEquals(Double.class, table.getColumnClass(2));
            assertTrue(Date.class.isAssignableFrom(table.getColumnClass(3)));
            assertEquals(Boolean.class, table.getColumnClass(4));
            assertEquals(2.5, table.getValueAt(1, 2));

            // The data frame addresses columns by name rather than by index.
            final MutableDataFrame<Integer, String, Object> frame = source.loadDataFrame(null);
            assertEquals(2, frame.getRowCount());
            assertEquals(Integer.class, frame.getColumnClass("count"));
            assertEquals(2, frame.getValueAt(1, "count"));
        }
    }

    @Test
    void excelWorkbookLoads() throws Exception {
        final File file = dir.resolve("a.xlsx").toFile();
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            final Sheet sheet = workbook.createSheet("Data");
            final Row header = sheet.createRow(0);
            header.createCell(0).setCellValue("name");
            header.createCell(1).setCellValue("value");
            for (int r = 1; r <= 2; r++) {
                final Row row = sheet.createRow(r);
                row.createCell(0).setCellValue("n" + r);
                // The values are r + 0.5, so row 2 holds 2.5.
                row.createCell(1).setCellValue(r + 0.5);
            }
            workbook.write(out);
        }
        final TableModel table = new ExcelDataSource(file).load(null);
        assertEquals(2, table.getRowCount());
        assertEquals("value", table.getColumnName(1));
        // The cell is read as a Number, since the exact numeric class is not checked.
        assertEquals(2.5, ((Number) table.getValueAt(1, 1)).doubleValue());
    }

    @Test
    void treeMLLoads() throws Exception {
        final File file = write(dir.resolve("a.xml"), "<tree><declarations><attributeDecl name=\"name\" type=\"String\"/>"
                + "<attributeDecl name=\"size\" type=\"Int\"/></declarations>"
                + "<branch><attribute name=\"name\" value=\"root\"/>"
                + "<leaf><attribute name=\"name\" value=\"a\"/><attribute name=\"size\" value=\"3\"/></leaf></branch></tree>");
        final TableModel table = new TreeMLDataSource(file).load(null);
        // The root branch and the leaf each become a row, and the leaf at row 1 has size 3.
        assertEquals(2, table.getRowCount());
        assertEquals(3, table.getValueAt(1, column(table, "size")));
    }

    @Test
    void zipAndJarLoad() throws Exception {
        final File zipFile = dir.resolve("a.zip").toFile();
        // Two entries are written: d/b.txt holding bb and c.txt holding c.
        zip(zipFile, new ZipOutputStream(new FileOutputStream(zipFile)), "d/b.txt", "bb", "c.txt", "c");
        final TableModel zipTable = new ZipDataSource(zipFile).load(null);
        assertEquals(2, zipTable.getRowCount());
        assertEquals("b.txt", zipTable.getValueAt(0, 1));
        // Row 0 holds the name b.txt in column 1 and its two-byte size as a Long in column 2.
        assertEquals(2L, zipTable.getValueAt(0, 2));

        final TableModel jarTable = new JarDataSource(jar(dir)).load(null);
        // The order of the class rows is not fixed, so the names are compared as a set.
        assertEquals(Set.of("A", "B"), Set.of(jarTable.getValueAt(0, 0), jarTable.getValueAt(1, 0)));
    }

    @Test
    void directoryIsListed() throws Exception {
        write(dir.resolve("top.txt"), "t");
        write(dir.resolve("sub/low.csv"), "l");
        final TableModel table = new DirectoryDataSource(dir.toFile()).load(null);
        // One row per file: top.txt, and sub/low.csv at row 1.
        assertEquals(2, table.getRowCount());
        assertEquals("low", table.getValueAt(1, 1));
        // Row 1's name has no extension, and its folder path is the array starting with sub.
        assertEquals("sub", ((String[]) table.getValueAt(1, 0))[0]);
    }

    @Test
    void processesIncludeThisJvm() throws Exception {
        final Element root = new Element("TreeMap");
        new OSProcessesDataSource().save(null, root);
        // The source is rebuilt only from the XML that save wrote into root, with no base
        // directory.
        final TableModel table = DataSourceFactory.getDataSource((File) null, root, null).load(null);
        final int pid = column(table, "Process ID");
        boolean found = false;
        for (int r = 0; r < table.getRowCount(); r++) {
            // Scans every row for the current JVM's process ID.
            found |= ((Number) table.getValueAt(r, pid)).longValue() == ProcessHandle.current().pid();
        }
        assertTrue(found);
    }

    /** The settings come first: the XML parser closing its input must leave the entries after it. */
    @Test
    void packageFileIsReadBack() throws Exception {
        final File file = dir.resolve("a.tm").toFile();
        zip(file, new ZipOutputStream(new FileOutputStream(file)),
                "treemap.xml", "<?xml version=\"1.0\"?><TreeMap><DataSource type=\"TabDelimited\" path=\"orig.txt\"/></TreeMap>",
                "datasource.txt", "name\tvalue\na\t1\nb\t2\n",
                "extra.csv", "x,y\n1,2\n");
        final TreeMapDataSource source = new TreeMapDataSource(file);
        final DataSourceContent content = source.loadDataSourceContent(null);
        assertEquals(2, content.getDataFrame().getRowCount());
        // The extra entry becomes a frame named after its file without the extension.
        assertEquals(1, content.getDataFrames().get("extra").getRowCount());
        assertEquals("TreeMap", source.getDocument(null).getRootElement().getLocalName());
        // The original source comes from the TabDelimited element in the package's settings.
        assertTrue(source.getOriginalDataSource() instanceof TabDelimitedDataSource);
    }

    /** Also S9: the relative path is taken from the saved document's directory. */
    @Test
    void savedSourceIsRecreatedFromAnotherDirectory() throws Exception {
        final File csv = write(dir.resolve("first/data/a.csv"), CSV);
        final Element root = new Element("TreeMap");
        final File doc = dir.resolve("first/docs/doc.xml").toFile();
        new CommaDelimitedDataSource(csv).save(doc, root);
        write(doc.toPath(), root.toXML());
        // Moving the whole tree makes any absolute path stale. The path from docs to data stays
        // the same, so only a relative lookup finds the file.
        Files.move(dir.resolve("first"), dir.resolve("second"));

        final File moved = dir.resolve("second/docs/doc.xml").toFile();
        final DataSource source = DataSourceFactory.getDataSource(moved.getParentFile(),
                new Builder().build(moved).getRootElement(), "TreeMap");
        assertEquals(2, source.load(null).getRowCount());
        // Format names are looked up here in lower case.
        assertNotNull(DataSourceFactory.getDataFormat("commadelimited"));
    }

    @Test
    void tabDelimitedHierarchyKeepsARowWithoutPathInPlace() throws Exception {
        // Columns are name, size, an empty separator, then level1 and level2. Row solo has no
        // levels, and row leaf lies under Group and Leaf.
        final File file = write(dir.resolve("tree.txt"), "name\tsize\t\tlevel1\tlevel2\nsolo\t1\t\t\t\nleaf\t2\t\tGroup\tLeaf\n");
        final TableModel table = new TabDelimitedDataSource(file).load(null);
        // Without levels, the row stays at index 0 and its Name is null.
        assertNull(table.getValueAt(0, column(table, "Name")));
        assertEquals("Leaf", table.getValueAt(1, column(table, "Name")));
        // The last level becomes the Name, and the levels before it form the Path.
        assertArrayEquals(new String[]{"Group"}, (String[]) table.getValueAt(1, column(table, "Path")));
    }
}
