/*
 * Decorates a column model so it reports a different name while every other member, including
 * writes, passes straight to the wrapped column.
 */
package com.daltevex.data.column;

/**
 * A column model with a custom name.
 */
public class NamedColumnModel implements ColumnModel {
    private final ColumnModel columnModel;
    private final Object name;

    public NamedColumnModel(ColumnModel columnModel, Object name) {
        this.columnModel = columnModel;
        // The name is fixed here; later renames of the wrapped column do not show.
        this.name = name;
    }

    public Class getMembership() {
        return columnModel.getMembership();
    }

    public Object getName() {
        return name;
    }

    public Object getObject(int index) {
        return columnModel.getObject(index);
    }

    public int getRowCount() {
        return columnModel.getRowCount();
    }

    public boolean isAvailable(int index) {
        return columnModel.isAvailable(index);
    }

    public boolean isEditable() {
        return columnModel.isEditable();
    }

    public void setObject(int index, Object value) {
        columnModel.setObject(index, value);
    }

    public int getObjectCount() {
        // Comes from ArrayModel and is forwarded like the rest.
        return columnModel.getObjectCount();
    }

}
