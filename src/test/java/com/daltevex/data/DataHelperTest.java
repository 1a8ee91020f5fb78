/*
 * Loads tab- and comma-separated text into DataModels, and saves models back to check the output.
 * The tests cover a line of column types when present, type inference when it is absent,
 * unavailable cells, CRLF line ends across read buffers, and trailing commas.
 */
package com.daltevex.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class DataHelperTest {
    @TempDir
    Path dir;

    /**
     * Each call overwrites the same in.txt in the temporary directory, so only the latest text is
     * read.
     */
    private DataModel load(String text) throws Exception {
        File file = dir.resolve("in.txt").toFile();
        Files.writeString(file.toPath(), text);
        return DataHelper.loadTxt(file);
    }

    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void loadsTypedAndAutoTypedTabFilesAndSavesThemBack() throws Exception {
        // The second line names the column types. The quotes around Anna are dropped. Ben's empty
        // n and N/A x must both come out unavailable.
        DataModel typed = load("name\tn\tx\nString\tInteger\tDouble\n\"Anna\"\t1\t2.5\nBen\t\tN/A\n");
        assertEquals(2, typed.getRowCount());
        assertEquals(Integer.class, typed.getColumnClass(1));
        assertEquals("Anna", typed.getValueAt(0, 0));
        assertEquals(2.5, typed.getValueAt(0, 2));
        assertFalse(typed.isAvailable(1, 1));
        assertFalse(typed.isAvailable(1, 2));

        // With no type line, each column's class is inferred from its values. NaN in the integer
        // column counts as unavailable, and 3 in the double column is read as 3.0.
        DataModel auto = load("name\tn\tx\nAnna\t1\t2.5\nBen\tNaN\t3\n");
        assertEquals(String.class, auto.getColumnClass(0));
        assertEquals(Integer.class, auto.getColumnClass(1));
        assertEquals(Double.class, auto.getColumnClass(2));
        assertEquals(1, auto.getValueAt(0, 1));
        assertEquals(3.0, auto.getValueAt(1, 2));
        assertFalse(auto.isAvailable(1, 1));

        StringWriter txt = new StringWriter();
        DataHelper.saveTxt(typed, txt);
        DataModel back = DataHelper.loadTxt(new StringReader(txt.toString()));
        assertEquals(Double.class, back.getColumnClass(2));
        assertEquals("Ben", back.getValueAt(1, 0));
        assertEquals(2.5, back.getValueAt(0, 2));
        assertFalse(back.isAvailable(1, 1));

        StringWriter csv = new StringWriter();
        DataHelper.saveCsv(auto, csv);
        // Strings are quoted, doubles keep their decimal (3.0), and the unavailable n is written
        // empty. Line separators are normalised so the check works on any platform.
        assertEquals("name,n,x\nString,Integer,Double\n\"Anna\",1,2.5\n\"Ben\",,3.0\n",
                csv.toString().replace(System.lineSeparator(), "\n"));
        DataModel csvBack = DataHelper.loadCsv(new StringReader(csv.toString()));
        assertEquals("Ben", csvBack.getValueAt(1, 0));
        assertEquals(3.0, csvBack.getValueAt(1, 2));
    }

    @Test
    void loadsEveryRowOfACsvFileWithCrLfLineEnds() throws Exception {
        // With this header a line's LF is the last character of the reader's first buffer.
        StringBuilder text = new StringBuilder("Name,Valuexx\r\nString,Integer\r\n");
        for (int i = 0; i < 3000; i++) {
            text.append(String.format("nm%05d,%d\r\n", i, i % 10));
        }
        File file = dir.resolve("in.csv").toFile();
        Files.writeString(file.toPath(), text);
        DataModel model = DataHelper.loadCsv(file);
        assertEquals(3000, model.getRowCount());
        // Each row's value is i % 10, so the last row, i = 2999, holds 9.
        assertEquals(9, model.getValueAt(2999, 1));
    }

    @Test
    void savesAMutableModelAsNameClassAndRowLines() throws Exception {
        SimpleMutableDataModel model = new SimpleMutableDataModel(new Object[] {"a", "b"}, new Class[] {String.class, Integer.class});
        // The test instance is passed as the first argument to each mutating call.
        model.addRow(this);
        model.setObject(this, 0, 0, "x");
        model.setObject(this, 0, 1, 3);
        StringWriter out = new StringWriter();
        model.save(out);
        // The type line holds fully qualified class names, and no line break follows the last row.
        assertEquals("a\tb\njava.lang.String\tjava.lang.Integer\nx\t3",
                out.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    void loadsACsvFileWhoseLinesEndInAComma() {
        // Each line ends in a comma, yet only the two named columns must remain.
        DataModel model = DataHelper.loadCsv(new StringReader("name,n,\nString,Integer,\nAnna,1,\nBen,2,\n"));
        assertEquals(2, model.getColumnCount());
        assertEquals(2, model.getValueAt(1, 1));
    }
}
