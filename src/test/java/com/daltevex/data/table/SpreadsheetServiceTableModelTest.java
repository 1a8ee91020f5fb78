/*
 * Runs SpreadsheetServiceTableModel against standin.CellFeedServer, a local cell feed built from a
 * grid of rows. The server's boolean argument is true in the cases where writes succeed and false
 * where the sheet is read-only or a save is refused. server.get(row, column) reads a sheet cell
 * using 1-based coordinates. The tests cover reading names, types and values, and writing a cell
 * back. They also check cell lookup when the table does not start at A1, and that a refused save
 * throws without notifying listeners.
 */
package com.daltevex.data.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import com.google.gdata.client.spreadsheet.SpreadsheetService;

import standin.CellFeedServer;

class SpreadsheetServiceTableModelTest {

    @Test
    void readsFeedAndWritesCellBack() throws Exception {
        // The first row supplies the column names; the numbers in People read back as Double.
        CellFeedServer server = new CellFeedServer(new Object[][]{{"City", "People"}, {"Ghent", 260}, {"Bruges", 118}}, true);
        try {
            SpreadsheetServiceTableModel table = new SpreadsheetServiceTableModel(
                    new SpreadsheetService("test"), new URL(server.feedURL()));

            assertEquals(2, table.getRowCount());
            assertEquals(2, table.getColumnCount());
            assertEquals("People", table.getColumnName(1));
            assertEquals(Double.class, table.getColumnClass(1));
            assertEquals("Bruges", table.getValueAt(1, 0));
            assertEquals(260.0, table.getValueAt(0, 1));

            // The write goes to the server, and the model's own cell shows the new value too.
            table.setValueAt("Antwerp", 1, 0);
            // Table row 1, column 0 is sheet row 3 (header at 1, Ghent at 2), column 1.
            assertEquals("Antwerp", server.get(3, 1));
            assertEquals("Antwerp", table.getValueAt(1, 0));
        } finally {
            server.stop();
        }
    }

    /** Cells are found from the sheet's top-left cell, also when writing and asking if editable. */
    @Test
    void readOnlySheetNotAtA1() throws Exception {
        // An empty first row and an empty first column put the header at B2, so every table cell
        // is offset by one row and one column.
        CellFeedServer server = new CellFeedServer(new Object[][]{{}, {null, "City", "People"}, {null, "Ghent", 260}}, false);
        try {
            SpreadsheetServiceTableModel table = new SpreadsheetServiceTableModel(
                    new SpreadsheetService("test"), new URL(server.feedURL()));

            assertEquals("Ghent", table.getValueAt(0, 0));
            // On this read-only sheet, even a filled cell is not editable.
            assertFalse(table.isCellEditable(0, 1));
        } finally {
            server.stop();
        }
        server = new CellFeedServer(new Object[][]{{}, {null, "City"}, {null, "Ghent"}}, true);
        try {
            new SpreadsheetServiceTableModel(new SpreadsheetService("test"), new URL(server.feedURL())).setValueAt("Antwerp", 0, 0);
            // Table (0, 0) is sheet row 3, column 2, because the header sits at B2.
            assertEquals("Antwerp", server.get(3, 2));
        } finally {
            server.stop();
        }
    }

    /** A save the service refuses is reported, and no change is announced. */
    @Test
    void refusedSaveIsReported() throws Exception {
        // Ghent has no People cell, so table cell (0, 1) is empty.
        CellFeedServer server = new CellFeedServer(new Object[][]{{"City", "People"}, {"Ghent"}}, false);
        try {
            SpreadsheetServiceTableModel table = new SpreadsheetServiceTableModel(
                    new SpreadsheetService("test"), new URL(server.feedURL()));
            List<TableModelEvent> events = new ArrayList<TableModelEvent>();
            table.addTableModelListener(events::add);

            // The cell reports itself editable, so the refusal only appears when the value is
            // saved.
            assertTrue(table.isCellEditable(0, 1));
            assertThrows(IllegalStateException.class, () -> table.setValueAt("260", 0, 1));
            // No TableModelEvent reached the listener after the failed save.
            assertTrue(events.isEmpty());
        } finally {
            server.stop();
        }
    }
}
