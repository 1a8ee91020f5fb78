/*
 * Checks that a JTable built on an empty adapter shows a column model added afterwards. The table
 * only picks up a new column if the adapter tells its listeners the structure changed.
 */
package com.daltevex.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import com.daltevex.data.column.MutableColumnModel;
import org.junit.jupiter.api.Test;

class TableModelColumnModelsAdapterTest {
    @Test
    void showsAColumnModelAddedAfterTheTable() {
        TableModelColumnModelsAdapter adapter = new TableModelColumnModelsAdapter();
        JTable table = new JTable(adapter);
        adapter.addColumnModel(new MutableColumnModel<String>(String.class, "name"));
        assertEquals(1, table.getColumnCount());
    }
}
