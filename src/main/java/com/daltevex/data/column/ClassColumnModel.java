/*
 * Presents the columns of a DataModel as rows, one row per column, whose value is the typemap
 * model's type for that column's class. Row count and availability follow the data model, so they
 * change with it.
 */
package com.daltevex.data.column;

import com.daltevex.data.DataModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;

public class ClassColumnModel extends AbstractColumnModel {
    private final DataModel dataModel;
    private final TypemapModel typemapModel = new DefaultTypemapModel();

    public ClassColumnModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public boolean isAvailable(int index) {
        // A column with a null class counts as unavailable.
        return dataModel.getColumnClass(index) != null;
    }

    @Override
    public Object getObject(int index) {
        return typemapModel.getType(dataModel.getColumnClass(index));
    }

    @Override
    public Object getName() {
        return "Class";
    }

    @Override
    public Class getMembership() {
        return String.class;
    }

    @Override
    public int getRowCount() {
        return dataModel.getColumnCount();
    }

}
