package com.daltevex.data.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.odftoolkit.odfdom.doc.table.OdfTable;
import org.odftoolkit.odfdom.doc.table.OdfTableCell;

/**
 * Reads an OpenDocument sheet whose first row holds the column names. Values keep the cell's
 * type: float, percentage and currency give Double, date gives java.util.Date, boolean gives
 * Boolean, anything else the cell's text. A column whose values share one class has that class,
 * else Object. Columns after the last named one and trailing blank rows are left out.
 */
public class ODFTableTableModel extends AbstractTableModel {

    private final List<String> names = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();

    public ODFTableTableModel(OdfTable table) {
        final int rowCount = table.getRowCount();
        final int columnCount = table.getColumnCount();
        for (int c = 0; c < columnCount; c++) {
            final String name = table.getCellByPosition(c, 0).getStringValue();
            if (name == null || name.isEmpty()) {
                break;
            }
            names.add(name);
            classes.add(null);
        }

        int lastRow = 0;
        for (int r = 1; r < rowCount; r++) {
            final Object[] row = new Object[names.size()];
            for (int c = 0; c < row.length; c++) {
                row[c] = getValue(table.getCellByPosition(c, r));
                if (row[c] != null) {
                    lastRow = r;
                    final Class<?> type = classes.get(c);
                    if (type == null) {
                        classes.set(c, row[c].getClass());
                    } else if (type != row[c].getClass()) {
                        classes.set(c, Object.class);
                    }
                }
            }
            rows.add(row);
        }
        rows.subList(lastRow, rows.size()).clear();
        classes.replaceAll(type -> type == null ? Object.class : type);
    }

    private static Object getValue(OdfTableCell cell) {
        final String valueType = cell.getValueType();
        if (valueType == null) {
            final String text = cell.getStringValue();
            return text == null || text.isEmpty() ? null : text;
        }
        switch (valueType) {
            case "float":
                return cell.getDoubleValue();
            case "percentage":
                return cell.getPercentageValue();
            case "currency":
                return cell.getCurrencyValue();
            case "date":
                return cell.getDateValue() == null ? null : cell.getDateValue().getTime();
            case "boolean":
                return cell.getBooleanValue();
            default:
                return cell.getStringValue();
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return names.size();
    }

    @Override
    public String getColumnName(int column) {
        return names.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return classes.get(column);
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
