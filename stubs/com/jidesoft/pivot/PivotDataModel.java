// Stand-in for com.jidesoft.pivot.PivotDataModel (JIDE Pivot Grid, not served): only what
// com.daltevex.jide.pivot.PivotTableModel calls, plus a constructor that names the fields.
// Computes a real pivot of a source TableModel: one row per distinct combination of the row
// fields, one data column per distinct combination of the column fields, each cell the sum of
// the data field over the source rows that fall in it. Recomputed when the source changes.
package com.jidesoft.pivot;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.table.TableModel;

public class PivotDataModel {
    private final TableModel source;
    private final int[] rowFields;
    private final int[] columnFields;
    private final int dataField;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    private HeaderTableModel rowHeaderTableModel;
    private HeaderTableModel columnHeaderTableModel;
    private DataTableModel dataTableModel;

    /**
     * @param source       the table to pivot
     * @param rowFields    source columns whose values make the rows
     * @param columnFields source columns whose values make the data columns
     * @param dataField    the source column summed in each cell
     */
    public PivotDataModel(TableModel source, int[] rowFields, int[] columnFields, int dataField) {
        this.source = source;
        this.rowFields = rowFields;
        this.columnFields = columnFields;
        this.dataField = dataField;
        calculate();
        source.addTableModelListener(e -> {
            calculate();
            support.firePropertyChange("data", null, dataTableModel);
        });
    }

    private void calculate() {
        TreeSet<List<Object>> rowKeys = new TreeSet<>(KEY_ORDER);
        TreeSet<List<Object>> columnKeys = new TreeSet<>(KEY_ORDER);
        Map<List<Object>, Map<List<Object>, Double>> sums = new HashMap<>();
        for (int r = 0; r < source.getRowCount(); r++) {
            List<Object> rowKey = key(r, rowFields);
            List<Object> columnKey = key(r, columnFields);
            rowKeys.add(rowKey);
            columnKeys.add(columnKey);
            Object value = source.getValueAt(r, dataField);
            if (value instanceof Number) {
                sums.computeIfAbsent(rowKey, k -> new HashMap<>())
                        .merge(columnKey, ((Number) value).doubleValue(), Double::sum);
            }
        }
        List<List<Object>> rows = new ArrayList<>(rowKeys);
        List<List<Object>> columns = new ArrayList<>(columnKeys);

        String[] rowNames = new String[rowFields.length];
        Class<?>[] rowClasses = new Class<?>[rowFields.length];
        for (int i = 0; i < rowFields.length; i++) {
            rowNames[i] = source.getColumnName(rowFields[i]);
            rowClasses[i] = source.getColumnClass(rowFields[i]);
        }
        Object[][] rowHeader = new Object[rows.size()][];
        for (int r = 0; r < rows.size(); r++) {
            rowHeader[r] = rows.get(r).toArray();
        }
        rowHeaderTableModel = new HeaderTableModel(rowHeader, rowNames, rowClasses);

        // The column header has one row per column field (level) and one column per data column.
        Object[][] columnHeader = new Object[columnFields.length][columns.size()];
        Class<?>[] columnClasses = new Class<?>[columns.size()];
        String[] columnNames = new String[columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            for (int level = 0; level < columnFields.length; level++) {
                columnHeader[level][c] = columns.get(c).get(level);
            }
            columnClasses[c] = Object.class;
            columnNames[c] = String.valueOf(c);
        }
        columnHeaderTableModel = new HeaderTableModel(columnHeader, columnNames, columnClasses);

        Object[][] data = new Object[rows.size()][columns.size()];
        for (int r = 0; r < rows.size(); r++) {
            Map<List<Object>, Double> rowSums = sums.getOrDefault(rows.get(r), Map.of());
            for (int c = 0; c < columns.size(); c++) {
                data[r][c] = rowSums.get(columns.get(c));
            }
        }
        dataTableModel = new DataTableModel(data, source.getColumnName(dataField));
    }

    private List<Object> key(int row, int[] fields) {
        Object[] key = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            key[i] = source.getValueAt(row, fields[i]);
        }
        return Arrays.asList(key);
    }

    /** Orders keys field by field: nulls first, then natural order, else by text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final Comparator<List<Object>> KEY_ORDER = (a, b) -> {
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i), y = b.get(i);
            int c;
            if (x == null || y == null) {
                c = x == null ? (y == null ? 0 : -1) : 1;
            } else if (x instanceof Comparable && x.getClass() == y.getClass()) {
                c = ((Comparable) x).compareTo(y);
            } else {
                c = x.toString().compareTo(y.toString());
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    };

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public HeaderTableModel getRowHeaderTableModel() {
        return rowHeaderTableModel;
    }

    public HeaderTableModel getColumnHeaderTableModel() {
        return columnHeaderTableModel;
    }

    public TableModel getDataTableModel() {
        return dataTableModel;
    }
}
