/*
 * Pivots a source TableModel from long form (one row per name, category and value) into a grid
 * with one row per distinct name and one column per distinct category. The constructor makes two
 * passes over the source, first collecting and numbering names and categories in sorted order,
 * then filling the array the getters read. Cell values are a snapshot taken at construction.
 */
package com.daltevex.data.table;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.table.TableModel;

public class CrosstabTableModel extends AbstractTableModel {

    private final TableModel tableModel;
    /**
     * Maps each distinct name to its grid row. Values stay null until the numbering loop, and
     * TreeMap ordering requires keys that compare with each other.
     */
    private final TreeMap<Object, Integer> names;
    /**
     * Maps each distinct category to its grid column, counting from 1 because column 0 holds the
     * name.
     */
    private final TreeMap<Object, Integer> categories;
    private final List<Object> columnNames;
    private Object[][] array;

    private int nameColumn = 0;
    private int catColumn = 1;
    private int valueColumn = 2;

    public CrosstabTableModel(TableModel tableModel, int nameColumn, int catColumn, int valueColumn) {
        this.tableModel = tableModel;
        this.nameColumn = nameColumn;
        this.catColumn = catColumn;
        this.valueColumn = valueColumn;

        // Get unique names and categories
        names = new TreeMap<Object, Integer>();
        categories = new TreeMap<Object, Integer>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            Object name = tableModel.getValueAt(row, nameColumn);
            Object cat = tableModel.getValueAt(row, catColumn);
            // Rows with a null name or category are dropped, even when they carry a value.
            if (name != null && cat != null) {
                categories.put(cat, null);
                names.put(name, null);
            }
        }

        int index = 0;
        for (Object value : names.keySet()) {
            names.put(value, index);
            index += 1;
        }

        columnNames = new ArrayList<Object>();
        int column = 1;
        for (Object value : categories.keySet()) {
            categories.put(value, column);
            columnNames.add(value);
            column += 1;
        }

        // initialize matrix array;
        array = new Object[names.size()][1 + categories.size()];
        // Example: source rows (A,x,1), (B,y,2), (A,y,3) give A→0, B→1 and x→1, y→2, so the grid
        // is [A,1,3] and [B,null,2]. A pair with no source row stays null, and a repeated pair
        // keeps its last row's value.
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            Object name = tableModel.getValueAt(row, nameColumn);
            Object cat = tableModel.getValueAt(row, catColumn);
            Object value = tableModel.getValueAt(row, valueColumn);
            if (name != null && cat != null) {
                final int r = names.get(name);
                final int c = categories.get(cat);
                array[r][0] = name;
                array[r][c] = value;
            }
        }
    }

    @Override public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return tableModel.getColumnClass(nameColumn);
        default:
            // Every category column reports the class of the source value column.
            return tableModel.getColumnClass(valueColumn);
        }
    }

    @Override public String getColumnName(int column) {
        switch (column) {
        case 0:
            return tableModel.getColumnName(nameColumn);
        default:
            return columnNames.get(column - 1).toString();
        }
    }

    public int getRowCount() {
        return names.size();
    }

    public int getColumnCount() {
        return 1 + categories.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return array[rowIndex][columnIndex];
    }
}
