/*
 * Lists the column names of a DataModel as rows, one per column, reading them live on each call. A
 * row is available only when its name is non-null, and the column's own name is fixed.
 */
package com.daltevex.data.column;

import com.daltevex.data.DataModel;

public class ColumnNameColumnModel extends AbstractColumnModel {
    private final DataModel dataModel;

    public ColumnNameColumnModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public boolean isAvailable(int index) {
        return dataModel.getColumnName(index) != null;
    }

    @Override
    public Object getObject(int index) {
        return dataModel.getColumnName(index);
    }

    @Override
    public Object getName() {
        return "ColumnName";
    }

    @Override
    public Class getMembership() {
        return Object.class;
    }

    @Override
    public int getRowCount() {
        return dataModel.getColumnCount();
    }
}
