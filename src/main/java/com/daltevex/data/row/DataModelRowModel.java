/*
 * Presents a single row of a DataModel as a RowModel by forwarding each column query to the model
 * with the fixed row index. Column names and classes come from the model itself, so every row of
 * that model shares them.
 */
package com.daltevex.data.row;

import com.daltevex.data.DataModel;

public class DataModelRowModel extends AbstractRowModel {

    private final int row;
    private final DataModel dataModel;

    public DataModelRowModel(DataModel dataModel, int row) {
        this.dataModel = dataModel;
        this.row = row;
    }

    public boolean isAvailable(int column) {
        return dataModel.isAvailable(row, column);
    }

    public Object getObject(int column) {
        return dataModel.getValueAt(row, column);
    }

    public Class getMembership(int column) {
        return dataModel.getColumnClass(column);
    }

    public Object getName(int column) {
        return dataModel.getColumnName(column);
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    /**
     * Two instances are equal when they wrap the same row index of equal data models; a null model
     * equals only another null model.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DataModelRowModel))
            return false;

        final DataModelRowModel dataModelRowModel = (DataModelRowModel) o;

        if (row != dataModelRowModel.row)
            return false;
        return !(dataModel != null ? !dataModel.equals(dataModelRowModel.dataModel) : dataModelRowModel.dataModel != null);
    }

    /**
     * Combines the row with the model hash; for example, row 2 with model hash 10 gives 29*2+10 =
     * 68.
     */
    public int hashCode() {
        int result;
        result = row;
        result = 29 * result + (dataModel != null ? dataModel.hashCode() : 0);
        return result;
    }
}
