/*
 * Forwards each DataModel call unchanged to the model given at construction, adding no state or
 * checks of its own. Because the class is not final, a subclass can override single methods and
 * leave the rest forwarding. The target is fixed once set; a null target only shows up as a
 * NullPointerException on the first call.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.row.RowModel;

import java.util.Locale;

/**
 * A <code>DataModel</code> which delegates all methods to another <code>DataModel</code>.
 */
public class ProxyDataModel implements DataModel {
    /**
     * All reads go to this model, so changes made to it are visible through the proxy at once.
     */
    private final DataModel dataModel;

    public ProxyDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(row, column);
    }

    public Object getValueAt(int row, int column) {
        return dataModel.getValueAt(row, column);
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    public int getColumnIndex(Object name) {
        return dataModel.getColumnIndex(name);
    }

    public int getLocalizedColumnIndex(Object name, Locale locale) {
        return dataModel.getLocalizedColumnIndex(name, locale);
    }

    public Class getColumnClass(int column) {
        return dataModel.getColumnClass(column);
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public RowModel getRowModel(int row) {
        return dataModel.getRowModel(row);
    }

    public ColumnModel getColumnModel(int column) {
        return dataModel.getColumnModel(column);
    }
}
