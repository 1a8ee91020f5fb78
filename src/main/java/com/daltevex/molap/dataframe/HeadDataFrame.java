/*
 * Builds a view of the first rows of a source frame, reading their keys by position, while the
 * column index is taken from the source as is.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * A data frame keeping only the first rows of the source. The column index is just relayed.
 */
public class HeadDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {

    public HeadDataFrame(final DataFrame<R, C, V> dataFrame, final int count) {
        super(dataFrame, new ReMappedRecipe<R, C>() {
            @Override
            public UniqueIndex<R> buildRowIndex() {
                List<R> rows = new ArrayList<R>();
                final int rowCount = dataFrame.getRowCount();
                int size = Math.min(count, rowCount);
                for (int i = 0; i < size; i++) {
                    rows.add(dataFrame.getRowKey(i));
                }

                return new DefaultUniqueIndex<R>(rows, true);
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        });
    }

}
