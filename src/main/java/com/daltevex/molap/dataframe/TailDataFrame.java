/*
 * Views the last count rows of a frame in reverse order, with the final row first, while the
 * column index is shared with the source through a remapping recipe.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Tail data frame
 */
public class TailDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {

    public TailDataFrame(final DataFrame<R, C, V> dataFrame, final int count) {
        super(dataFrame, new ReMappedRecipe<R, C>() {
            @Override
            public UniqueIndex<R> buildRowIndex() {
                List<R> rows = new ArrayList<R>();
                final int rowCount = dataFrame.getRowCount();
                // Example: count 3 over 5 rows adds the row keys at positions 4, 3 and 2. A count
                // above the row count takes every row, and zero or less gives none.
                int size = Math.min(count, rowCount);
                for (int i=0; i<size; i++) {
                    rows.add(dataFrame.getRowKey(rowCount-1-i));
                }
                return new DefaultUniqueIndex<R>(rows, true);
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                // TODO: should be the same but to be sure clone this as well
                return dataFrame.getColumnIndex();
            }
        });
    }

}
