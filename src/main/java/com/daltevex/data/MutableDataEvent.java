/*
 * Immutable record of one change to a MutableDataModel, holding the sender, the model and the
 * affected cell. A row and column of -1 mark a change not tied to one cell, as RowMajorDataModel
 * sends.
 */
package com.daltevex.data;

public class MutableDataEvent {
    private final Object source;
    private final MutableDataModel mutableDataModel;
    private final int row;
    private final int column;

    public MutableDataEvent(Object source, MutableDataModel mutableDataModel, int row, int column) {
        this.source = source;
        this.mutableDataModel = mutableDataModel;
        this.row = row;
        this.column = column;
    }

    public Object getSource() {
        return source;
    }

    public MutableDataModel getMutableDataModel() {
        return mutableDataModel;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String toString() {
        return getClass().getName() + "[source=" + source + ",row=" + row + ",column=" + column + "]";
    }
}
