/*
 * Pushes one three-row table through four paths. These are Java serialisation to a file and back,
 * a tab-delimited file reparsed with PerfectDataReader, a WKT to MySQL WKB round trip, and a
 * crosstab.
 */
package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableHelperTest {
    @TempDir
    Path dir;

    @Test
    void tableSurvivesSerialisationTabWriterWkbAndCrosstab() throws Exception {
        final TableModel table = new RowMajorTableModel(new String[]{"name", "cat", "value"},
                new Class[]{String.class, String.class, Integer.class},
                new Object[][]{{"A", "x", 1}, {"B", "y", 2}, {"A", "y", 3}});

        final File serialised = dir.resolve("t.gz").toFile();
        TableHelper.write(table, serialised);
        assertEquals(3, TableHelper.read(serialised).getValueAt(2, 2));

        final File tab = dir.resolve("t.txt").toFile();
        TableHelper.writeTabDelimited(table, tab);
        try (FileReader reader = new FileReader(tab)) {
            final TableModel back = new RowMajorTableModel(new PerfectDataReader(reader, TokenizerFactory.getTabDelimitedInstance(), true, true));
            // The value column is still Integer after the text round trip, not String.
            assertEquals(Integer.class, back.getColumnClass(2));
            assertEquals("B", back.getValueAt(1, 0));
        }

        // A point must come back as the same WKT after conversion to WKB and back.
        assertEquals("POINT (1 2)", TableHelper.convertMySQLWKBtoWKT(TableHelper.convertWKTtoMySQLWKB("POINT (1 2)")));

        // Rows come from column 0 (name), crosstab columns from column 1 (cat), and cells from
        // column 2 (value). That gives rows A and B with category columns x and y after the name
        // column.
        final CrosstabTableModel crosstab = new CrosstabTableModel(table, 0, 1, 2);
        assertEquals("y", crosstab.getColumnName(2));
        // Row A, category y holds the value 3 from the third source row.
        assertEquals(3, crosstab.getValueAt(0, 2));
        // B has no x entry, so that cell is null.
        assertNull(crosstab.getValueAt(1, 1));
    }
}
