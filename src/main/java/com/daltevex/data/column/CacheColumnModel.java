/*
 * Snapshots another column model: the constructor copies its name, membership type and every row
 * value into an array, and all later reads come from that copy, so changes to the source no longer
 * show. Writes reach the array only when the column was built editable.
 */
package com.daltevex.data.column;

public class CacheColumnModel extends AbstractColumnModel {
    private final Object[] objects;
    private final Class membership;
    private final Object name;
    private final boolean isEditable;

    public CacheColumnModel(ColumnModel columnModel, boolean isEditable) {
        name = columnModel.getName();
        membership = columnModel.getMembership();
        // Sized from the source's row count; an empty source gives an empty array and zero rows.
        objects = new Object[columnModel.getRowCount()];
        for (int i = 0; i < columnModel.getRowCount(); i++) {
            objects[i] = columnModel.getObject(i);
        }
        this.isEditable = isEditable;
    }

    @Override
    public boolean isAvailable(int index) {
        return objects[index] != null;
    }

    @Override
    public Object getObject(int index) {
        return objects[index];
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public Class getMembership() {
        return membership;
    }

    @Override
    public int getRowCount() {
        return objects.length;
    }

    @Override
    public boolean isEditable() {
        return isEditable;
    }

    @Override
    public void setObject(int index, Object value) {
        if (isEditable) {
            objects[index] = value;
        } else {
            super.setObject(index, value);
        }
    }
}
