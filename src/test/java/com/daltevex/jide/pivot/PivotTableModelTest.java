/*
 * Wraps a JIDE PivotDataModel over six sales rows and checks how PivotTableModel flattens it. The
 * region column comes first, then one summed Sales column per year, with regions in the order
 * East, North, West.
 */
package com.daltevex.jide.pivot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.jidesoft.pivot.PivotDataModel;

class PivotTableModelTest {

    @Test
    void showsRowHeadersThenSummedColumns() {
        DefaultTableModel sales = new DefaultTableModel(new Object[][]{
                {"East", 2020, 1.0}, {"East", 2020, 2.0}, {"East", 2021, 4.0},
                {"West", 2020, 8.0}, {"North", 2021, 16.0}, {"North", 2021, 32.0}},
                new Object[]{"Region", "Year", "Sales"});
        // Column 0 (Region) gives the rows, column 1 (Year) the columns, and column 2 (Sales) is
        // summed.
        PivotTableModel pivot = new PivotTableModel(new PivotDataModel(sales, new int[]{0}, new int[]{1}, 2));

        // One region column plus one column each for 2020 and 2021.
        assertEquals(3, pivot.getColumnCount());
        assertEquals("Region", pivot.getColumnName(0));
        assertEquals("2020 - Sales", pivot.getColumnName(1));
        assertEquals("2021 - Sales", pivot.getColumnName(2));
        assertEquals(3, pivot.getRowCount());
        assertEquals("East", pivot.getValueAt(0, 0));
        // East in 2020 is 1.0 + 2.0 = 3.0.
        assertEquals(3.0, pivot.getValueAt(0, 1));
        assertEquals(4.0, pivot.getValueAt(0, 2));
        assertEquals("North", pivot.getValueAt(1, 0));
        // North has no 2020 rows, so the cell is null, not 0.
        assertNull(pivot.getValueAt(1, 1));
        // North in 2021 is 16.0 + 32.0 = 48.0.
        assertEquals(48.0, pivot.getValueAt(1, 2));
        // West's only row is 8.0 in 2020.
        assertEquals(8.0, pivot.getValueAt(2, 1));
        assertEquals(String.class, pivot.getColumnClass(0));
    }
}
