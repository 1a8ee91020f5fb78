/*
 * Row model base whose object count equals its column count.
 */
package com.daltevex.data.row;

public abstract class AbstractRowModel implements RowModel {

    public int getObjectCount() {
        return getColumnCount();
    }
}
