package com.daltevex.data.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.odftoolkit.odfdom.doc.table.OdfTable;
import org.odftoolkit.odfdom.doc.table.OdfTableCell;
import org.odftoolkit.odfdom.doc.table.OdfTableRow;

/**
 * Reads an OpenDocument sheet whose first row holds the column names. Values keep the cell's
 * type: float, percentage and currency give Double, date gives java.util.Date, boolean gives
 * Boolean, anything else the cell's text. A column whose values share one class has that class,
 * else Object. Columns from the first one without a name on, and trailing blank rows, are left
 * out.
 */
public class ODFTableTableModel extends RowMajorTableModel {

    public ODFTableTableModel(OdfTable table) {
        super(read(table));
    }

    private static TableModel read(OdfTable table) {
        final List<String> names = new ArrayList<>();
        final List<Class<?>> classes = new ArrayList<>();
        final List<Object[]> rows = new ArrayList<>();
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

        int blankRows = 0;
        OdfTableRow tableRow = rowCount > 1 ? table.getRowByIndex(1) : null;
        for (int r = 1; r < rowCount; ) {
            final Object[] row = new Object[names.size()];
            boolean blank = true;
            for (int c = 0; c < row.length; c++) {
                row[c] = getValue(tableRow.getCellByIndex(c));
                if (row[c] != null) {
                    blank = false;
                    final Class<?> type = classes.get(c);
                    if (type == null) {
                        classes.set(c, row[c].getClass());
                    } else if (type != row[c].getClass()) {
                        classes.set(c, Object.class);
                    }
                }
            }
            if (blank) {
                // One row element may stand for many blank rows (spreadsheet programs end a sheet
                // with about a million); they count only if a row with values follows.
                final Integer repeated = tableRow.getOdfElement().getTableNumberRowsRepeatedAttribute();
                final int count = repeated == null ? 1 : repeated;
                blankRows += count;
                r += count;
                tableRow = count > 1 && r < rowCount ? table.getRowByIndex(r) : tableRow.getNextRow();
            } else {
                for (; blankRows > 0; blankRows--) {
                    rows.add(new Object[names.size()]);
                }
                rows.add(row);
                r++;
                tableRow = tableRow.getNextRow();
            }
        }
        classes.replaceAll(type -> type == null ? Object.class : type);
        return new RowMajorTableModel(names.toArray(new String[0]), classes.toArray(new Class<?>[0]), rows.toArray(new Object[0][]));
    }

    private static Object getValue(OdfTableCell cell) {
        if (cell == null) {
            return null;
        }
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
}
