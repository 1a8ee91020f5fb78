/*
 * Decides whether a row, given as a model or as an index, should be dropped.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.row.RowModel;

public interface RowExcluder {
    public boolean exclude(RowModel rowModel);

    public boolean exclude(int rowIndex);

    public void init();
}
