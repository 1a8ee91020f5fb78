/*
 * Holds a table as a list of RowModel objects, one per row, filled from a JDBC result set, copied
 * from another DataModel, or built up through addRowModel. Column names and classes come from
 * arrays when a constructor supplies them, and otherwise from the first row model. Each add or
 * remove calls notifyMutableDataChanged with an event whose row and column are -1, marking a
 * change to the whole model.
 */
package com.daltevex.data;

import com.daltevex.data.db.JDBCTypes;
import com.daltevex.data.row.RowModel;
import com.daltevex.data.row.SimpleRowModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RowMajorDataModel extends AbstractMutableDataModel {
    /**
     * Raw list of RowModel; every read casts its elements back to RowModel.
     */
    private final List rowModels;
    private Class[] classes = null;
    private Object[] names = null;

    /**
     * Column metadata is read once, and every result-set row becomes a SimpleRowModel sharing the
     * same classes and names arrays. An SQLException is rethrown as a RuntimeException, so no
     * partly filled model is returned.
     */
    public RowMajorDataModel(ResultSet rs) {
        this();

        try {
            ResultSetMetaData meta = rs.getMetaData();

            int columnCount = meta.getColumnCount();

            classes = new Class[columnCount];
            names = new Object[columnCount];
            for (int c = 1; c <= columnCount; c++) {
                names[c - 1] = meta.getColumnName(c);
                classes[c - 1] = JDBCTypes.getType(meta.getColumnType(c));
            }

            while (rs.next()) {
                Object[] array = new Object[columnCount];

                for (int c = 1; c <= columnCount; c++) {
                    Class cl = classes[c - 1];
                    Object object = null;
                    if (cl.equals(String.class)) {
                        object = rs.getString(c);
                    } else if (cl.equals(Integer.class)) {
                        // getInt, getLong, getDouble and getBoolean return 0 or false for SQL
                        // NULL. Nulls in these columns therefore become 0 or false, while String
                        // and BigDecimal columns keep null.
                        object = rs.getInt(c);
                    } else if (cl.equals(Long.class)) {
                        object = rs.getLong(c);
                    } else if (cl.equals(Double.class)) {
                        object = rs.getDouble(c);
                    } else if (cl.equals(BigDecimal.class)) {
                        object = rs.getBigDecimal(c);
                    } else if (cl.equals(Boolean.class)) {
                        object = rs.getBoolean(c);
                    } else {
                        // Types outside the six handled classes are read with getObject, after a
                        // warning is printed to standard error.
                        System.err.println("RowMajorDataModel: Unknown class " + cl);
                        object = rs.getObject(c);
                    }
                    array[c - 1] = object;
                }

                addRowModel(new SimpleRowModel(array, classes, names));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public RowMajorDataModel(DataModel dataModel) {
        this();

        // Adds whatever row models the source returns, firing one event per row. Names and classes
        // stay null, so column metadata comes from the first row.
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            addRowModel(dataModel.getRowModel(row));
        }
    }

    public RowMajorDataModel(Object[] names, Class[] classes) {
        this.classes = classes;
        this.names = names;
        rowModels = new ArrayList();
    }

    public RowMajorDataModel() {
        rowModels = new ArrayList();
    }

    public boolean isAvailable(int row, int column) {
        return ((RowModel) rowModels.get(row)).isAvailable(column);
    }

    public Object getValueAt(int row, int column) {
        return ((RowModel) rowModels.get(row)).getObject(column);
    }

    public Object getColumnName(int column) {
        if (names != null) {
            return names[column];
        }
        // Without names this needs at least one row; on an empty model the list access throws
        // IndexOutOfBoundsException.
        return ((RowModel) rowModels.get(0)).getName(column);
    }

    public Class getColumnClass(int column) {
        if (classes != null) {
            return classes[column];
        }
        return ((RowModel) rowModels.get(0)).getMembership(column);
    }

    public int getRowCount() {
        return rowModels.size();
    }

    public int getColumnCount() {
        if (classes != null) {
            return classes.length;
        }
        // With no classes array and no rows, the model reports 0 columns.
        if (rowModels.size() > 0) {
            return ((RowModel) rowModels.get(0)).getColumnCount();
        }
        return 0;
    }

    public RowModel getRowModel(int row) {
        return (RowModel) rowModels.get(row);
    }

    public void addRowModel(RowModel rowModel) {
        rowModels.add(rowModel);
        notifyMutableDataChanged(new MutableDataEvent(this, this, -1, -1));
    }

    public void addRowModel(int index, RowModel rowModel) {
        rowModels.add(index, rowModel);
        notifyMutableDataChanged(new MutableDataEvent(this, this, -1, -1));
    }

    public void removeRowModel(RowModel rowModel) {
        // Removes the first element equal to rowModel. If none matches nothing is removed, but the
        // event is still fired.
        rowModels.remove(rowModel);
        notifyMutableDataChanged(new MutableDataEvent(this, this, -1, -1));
    }

    public void removeRowModel(int index) {
        // The index must be within 0 to row count minus 1, or the list throws before any event is
        // fired.
        rowModels.remove(index);
        notifyMutableDataChanged(new MutableDataEvent(this, this, -1, -1));
    }
}
