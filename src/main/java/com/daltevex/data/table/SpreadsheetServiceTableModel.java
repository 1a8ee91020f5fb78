/*
 * Mirrors a spreadsheet cell feed as a table: the top occupied row supplies column names and the
 * rows below it are data. refresh indexes each cell by its sheet position and grows a bounding
 * rectangle around them, then infers one class per column. Screen coordinates are offsets into
 * that rectangle, with data rows shifted down one past the header. setValueAt sends edits to the
 * service and merges the returned cell into the same index.
 */
package com.daltevex.data.table;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.Cell;
import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.util.ServiceException;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreadsheetServiceTableModel extends AbstractTableModel {

    private SpreadsheetService service;
    private URL cellFeedUrl;
    private List<Class> classes;
    /**
     * Keyed by Point(x = column, y = row) in sheet coordinates, as built by doAddCell.
     */
    private Map<Point, CellEntry> cells = new HashMap<Point, CellEntry>();
    /**
     * Smallest rectangle holding every loaded cell, with bounds.y as the header row. Cells
     * spanning columns 2..4 and rows 1..6 give x=2, y=1, width=2, height=5, so 3 columns and 5
     * data rows. It is null when no cells were loaded.
     */
    private Rectangle bounds;

    public SpreadsheetServiceTableModel(SpreadsheetService service, URL cellFeedUrl) {
        this.service = service;
        this.cellFeedUrl = cellFeedUrl;

        // A failed fetch surfaces as IllegalStateException from getCellFeed, so construction fails
        // rather than yielding an empty model.
        refresh(getCellFeed());
    }

    private CellFeed getCellFeed() {
        try {
            return service.getFeed(cellFeedUrl, CellFeed.class);
        } catch (IOException ioe) {
            throw new IllegalStateException("Could not load cell feed", ioe);
        } catch (ServiceException se) {
            throw new IllegalStateException("Could not load cell feed", se);
        }
    }

    public synchronized void refresh(CellFeed cellFeed) {
        cells.clear();
        Rectangle oldBounds = this.bounds;
        Rectangle bounds = null;

        if (cellFeed != null) {
            for (CellEntry entry : cellFeed.getEntries()) {
                bounds = doAddCell(entry, bounds);
            }
        }

        this.bounds = bounds;

        // Every column starts as Object so getColumnClass and getValueAt work during inference;
        // under Object, getValueAt prefers a cell's numeric value.
        classes = new ArrayList<Class>();
        for (int column = 0; column < getColumnCount(); column++) {
            classes.add(Object.class);
        }

        if (getRowCount() > 0) {
            // Infer each column's class from its values; mixed columns fall back to String
            for (int column = 0; column < getColumnCount(); column++) {
                // The first non-null value sets the candidate class, and any later non-null value
                // of another class demotes it to Object. An all-null column also stays Object.
                Class cl = getColumnClass(column);
                for (int row = 0; row < getRowCount(); row++) {
                    Object value = getValueAt(row, column);
                    if (value != null) {
                        cl = value.getClass();
                        break;
                    }
                }
                for (int row = 0; row < getRowCount(); row++) {
                    Object value = getValueAt(row, column);
                    if (value != null) {
                        if (value.getClass() != cl) {
                            cl = Object.class;
                            break;
                        }
                    }

                }
                classes.set(column, cl);
            }

            // Object columns, whether mixed or empty, become String, so getValueAt then returns
            // their cell text.
            for (int column = 0; column < getColumnCount(); column++) {
                Class cl = getColumnClass(column);
                if (cl == Object.class) {
                    classes.set(column, String.class);
                }
            }
        }

        fireTableDataChanged();
        // A structure event is fired only when either rectangle is null or the row or column
        // extent changed.
        if (oldBounds == null || bounds == null || (oldBounds.width != bounds.width || oldBounds.height != bounds.height)) {
            fireTableStructureChanged();
        }
    }

    public Class getColumnClass(int columnIndex) {
        return classes.get(columnIndex);
    }

    @Override
    public String getColumnName(int columnIndex) {
        CellEntry cell = getCell(0, columnIndex);
        if (cell == null) {
            return null;
        }
        return cell.getCell().getValue();
    }

    public void setValueAt(Object value, int screenRow, int screenCol) {
        // Screen row 0 is the first data row, one below the header at bounds.y; at least one
        // loaded cell is needed so that bounds is non-null.
        int row = bounds.y + screenRow + 1;
        int col = bounds.x + screenCol;
        CellEntry entry = actuallySetCell(row, col, value.toString());
        if (entry != null) {
            // The stored cell may lie outside the current rectangle, which then grows; column
            // classes are not recomputed here.
            bounds = doAddCell(entry, bounds);
        }

        fireTableDataChanged();
    }

    public int getRowCount() {
        return bounds != null ? bounds.height : 0;
    }

    public int getColumnCount() {
        // Width counts the steps between columns, so a single column has width 0 and one is added.
        // Height is used as-is because the header row is excluded.
        return bounds != null ? bounds.width + 1 : 0;
    }

    public CellEntry getCell(int row, int col) {
        return cells.get(new Point(bounds.x + col, bounds.y + row));
    }

    @Override
    public Object getValueAt(int screenRow, int screenCol) {
        CellEntry cellEntry = getCell(screenRow + 1, screenCol);
        if (cellEntry == null) {
            return null;
        }
        Cell cell = cellEntry.getCell();
        if (getColumnClass(screenCol) == String.class) {
            return cell.getValue();
        }

        if (cell.getNumericValue() != null) {
            return cell.getNumericValue();
        }
        return cell.getValue();
    }

    private Rectangle doAddCell(CellEntry entry, Rectangle bounds) {
        int row = entry.getCell().getRow();
        int col = entry.getCell().getCol();
        Point point = new Point(col, row);
        if (bounds != null) {
            bounds.add(point);
        } else {
            // A Rectangle built from a point has zero width and height; add then stretches it to
            // include each later point.
            bounds = new Rectangle(point);
        }
        cells.put(point, entry);
        return bounds;
    }

    public boolean isCellEditable(int screenRow, int screenCol) {
        CellEntry cell = getCell(screenRow + 1, screenCol);
        if (cell == null) {
            // Empty positions are editable because setting one inserts a new cell; existing cells
            // need an edit link.
            return true;
        }
        return cell.getEditLink() != null;
    }

    private CellEntry actuallySetCell(int row, int col, String valueOrFormula) {
        try {
            CellEntry entry = new CellEntry(row, col, valueOrFormula);
            return service.insert(cellFeedUrl, entry);
        } catch (IOException ioe) {
            throw new IllegalStateException("Could not save cell", ioe);
        } catch (ServiceException se) {
            throw new IllegalStateException("Could not save cell", se);
        }
    }
}
