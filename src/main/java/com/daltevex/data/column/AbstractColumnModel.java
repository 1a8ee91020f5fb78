package com.daltevex.data.column;

/**
 * Base of the read-only column models: editing is refused unless a subclass allows it.
 */
public abstract class AbstractColumnModel<O> implements ColumnModel<O> {

    public boolean isEditable() {
        return false;
    }

    public void setObject(int index, O value) {
        throw new UnsupportedOperationException("Column " + getName() + " is not editable");
    }

    public int getObjectCount() {
        return getRowCount();
    }
}
