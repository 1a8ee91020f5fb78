/*
 * Wraps another table model whose leading named columns hold data and whose columns after the
 * first unnamed one hold a node's path, one level per cell. The constructor reads every row once
 * to build a path array and a name per row. If any row has a path, Path and Name columns are put
 * in front of the data columns, and every accessor shifts its index by two to reach the wrapped
 * model.
 */
package com.daltevex.data.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class TreeMapTableModel extends AbstractTableModel {

    private TableModel tableModel;
    private final int columnCount;
    private boolean hasHierarchy;
    private List<String[]> paths;
    private final List<String> names = new ArrayList<String>();

    public TreeMapTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        paths = new ArrayList<String[]>();

        // Data columns are those before the first column with a null or empty name; that column
        // separates them from the path columns after it.
        int columns=0;
        for (int c=0; c<tableModel.getColumnCount(); c++) {
            String columnName = tableModel.getColumnName(c);
            if (columnName == null || columnName.equals("")) {
                break;
            }
            columns++;
        }
        this.columnCount = columns;


        for (int row=0; row<tableModel.getRowCount(); row++) {
            // The path ends at the first null cell: with 7 columns, 3 data columns and path cells
            // "A", "B", null, pathLength drops from 3 to 2.
            int pathLength = tableModel.getColumnCount() - columns - 1;
            for (int p=0; p<pathLength; p++) {
                if (tableModel.getValueAt(row, columns + 1 + p) == null) {
                    pathLength = p;
                    break;
                }
            }

            if (pathLength > 0) {
                hasHierarchy = true;
                // The last path cell becomes the row's name and the cells before it its path, so
                // the example gives path ["A"] and name "B".
                String[] pathElement = new String[pathLength - 1];
                for (int p=0; p<pathLength - 1; p++) {
                    Object o = tableModel.getValueAt(row, columns + 1 + p);
                    pathElement[p] = o.toString().trim();
                }
                Object o = tableModel.getValueAt(row, columns + pathLength);
                if (o != null) {
                    names.add(o.toString());
                } else {
                    names.add(null);
                }
                paths.add(pathElement);
            } else {
                paths.add(new String[0]);
                names.add(null);
            }
        }
    }

    /**
     * Reports whether the model has the unnamed separator column that the constructor looks for.
     */
    public static boolean containsEmptyColumn(TableModel tableModel) {
        for (int c=0; c<tableModel.getColumnCount(); c++) {
            String columnName = tableModel.getColumnName(c);
            if (columnName == null || columnName.equals("")) {
                return true;
            }
        }
        return false;
    }


    @Override
    public Class getColumnClass(int columnIndex) {
        // With a hierarchy, view columns 0 and 1 map to -2 and -1 for Path and Name, and view
        // column 2 maps to wrapped column 0.
        columnIndex = hasHierarchy ? columnIndex - 2 : columnIndex;
        switch (columnIndex) {
            case - 2: return String[].class;
            case - 1: return String.class;
            default: return tableModel.getColumnClass(columnIndex);
        }
    }

    public int getColumnCount() {
        return (hasHierarchy ? 2 : 0) + columnCount;
    }

    public String getColumnName(int columnIndex) {
        columnIndex = hasHierarchy ? columnIndex - 2 : columnIndex;
        switch (columnIndex) {
            case - 2: return "Path";
            case - 1: return "Name";
            default: return tableModel.getColumnName(columnIndex);
        }
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        columnIndex = hasHierarchy ? columnIndex - 2 : columnIndex;
        switch (columnIndex) {
            case - 2: return paths.get(rowIndex);
            case - 1: return names.get(rowIndex);
            default: return tableModel.getValueAt(rowIndex, columnIndex);
        }
    }
}
