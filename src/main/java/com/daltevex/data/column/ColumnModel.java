/*
 * Declares a single column of values addressed by row index, with a name, a membership type,
 * availability per row and optional editing.
 */
package com.daltevex.data.column;

import com.daltevex.data.array.ArrayModel;

public interface ColumnModel<O> extends ArrayModel {

    boolean isAvailable(int index);

    O getObject(int index);

    Object getName();

    Class getMembership();

    int getRowCount();

    boolean isEditable();

    void setObject(int index, O value);

}
