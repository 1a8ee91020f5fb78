/*
 * Loads the tiny.sav test resource through SpssDataSource. It checks the column count, row count,
 * a column name, column types, plain values, a missing value and a string value.
 */
package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import com.daltevex.data.source.SpssDataSource;

class SPSSTableModelTest {

    /** tiny.sav was made with pspp from tiny.sps. */
    @Test
    void readsNamesValuesAndLabels() throws Exception {
        // getResource returns null if tiny.sav is not next to this class, and the test then fails
        // before loading.
        TableModel table = new SpssDataSource(new File(getClass().getResource("tiny.sav").toURI())).load(null);

        assertEquals(4, table.getColumnCount());
        assertEquals(3, table.getRowCount());
        assertEquals("name", table.getColumnName(1));
        assertEquals(Double.class, table.getColumnClass(2));
        assertEquals(String.class, table.getColumnClass(3));
        // Numeric SPSS variables come back as Double, so the first cell reads as 1.0.
        assertEquals(1.0, table.getValueAt(0, 0));
        assertEquals("Bob", table.getValueAt(1, 1));
        assertEquals(12.5, table.getValueAt(0, 2));
        // A missing numeric value reads as null, not as a number.
        assertNull(table.getValueAt(1, 2));
        assertEquals("high", table.getValueAt(1, 3));
    }
}
