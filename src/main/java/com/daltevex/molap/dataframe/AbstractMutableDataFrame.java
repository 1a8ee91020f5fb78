/*
 * Lets mutable frames re-key their rows by cell contents while keeping their column index. Rows
 * can be keyed by the values of one column, or by a MultiKey built from several columns' values.
 * Each variant returns a ReIndexedDataFrame over this frame, and its recipe builds the new row
 * index from the current rows.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;

public abstract class AbstractMutableDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> implements MutableDataFrame<R, C, V> {
    @Override
    public MutableDataFrame<V, C, V> reindexRows(final C column) {
        return new ReIndexedDataFrame<>(this, new ReIndexedDataFrame.ReIndexRecipe<V, C>() {

            @Override
            public UniqueIndex<V> buildRowIndex() {
                int r = 0;
                // The key array is sized by getRowCount, so rows() must yield exactly that many
                // rows; the i-th row's cell in column becomes the i-th key.
                Object[] keys = new Object[getRowCount()];
                for (R row : rows()) {
                    keys[r++] = AbstractMutableDataFrame.this.getValueAt(row, column);
                }
                DefaultUniqueIndex index = new DefaultUniqueIndex<>(keys);
                return index;
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                return AbstractMutableDataFrame.this.getColumnIndex();
            }

        });
    }

    @Override
    public MutableDataFrame<MultiKey, C, V> reindexRows(final C... rows) {
        return new ReIndexedDataFrame<>(this, new ReIndexedDataFrame.ReIndexRecipe<MultiKey, C>() {

            @Override
            public UniqueIndex<MultiKey> buildRowIndex() {
                int r = 0;
                MultiKey[] keys = new MultiKey[getRowCount()];
                for (R row : rows()) {
                    // Here rows holds column keys, and each row's cells are gathered in that
                    // order; e.g. columns ("a", "b") with cells 1 and "x" give MultiKey [1, "x"].
                    Object[] values = new Object[rows.length];
                    int c = 0;
                    for (C column : rows) {
                        values[c++] = AbstractMutableDataFrame.this.getValueAt(row, column);
                    }
                    MultiKey key = new MultiKey(values);
                    keys[r++] = key;
                }
                DefaultUniqueIndex<MultiKey> index = new DefaultUniqueIndex<>(keys);
                return index;
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                return AbstractMutableDataFrame.this.getColumnIndex();
            }

        });
    }

}
