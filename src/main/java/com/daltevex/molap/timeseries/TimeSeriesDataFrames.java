/*
 * Builds row-reindexed views over a source data frame, given one column that holds each row's time
 * and any number of id columns. The static view keys each source row by the values of the id
 * columns. When a time is selected, it keeps only rows whose time value equals it, and it rebuilds
 * its row index on every change of that selection. The column index is taken straight from the
 * source frame.
 */
package com.daltevex.molap.timeseries;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.ReIndexedDataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesDataFrames<R, C, V> {
    private DataFrame<R, C, V> dataFrame;

    private C time;
    /**
     * Id columns, in order, whose values form each static row key.
     */
    private C[] ids;

    public TimeSeriesDataFrames(DataFrame<R, C, V> dataFrame, C time, C... ids) {
        this.dataFrame = dataFrame;
        this.time = time;
        this.ids = ids;
    }

    public Static<MultiKey, C, V> getStatic() {
        return new DefaultStatic(dataFrame);
    }

    public Dynamic<Long, C, V> getDynamic() {
        return new DefaultDynamic(dataFrame);
    }

    public class DefaultStatic extends ReIndexedDataFrame<MultiKey, C, V, R, C> implements Static<MultiKey, C, V> {
        private final MutableSingleSelection<Long> timeSelection = new SimpleSingleSelection<Long>();

        public DefaultStatic(DataFrame<R, C, V> dataFrame) {
            // The parent gets no recipe here; the updateRecipe call at the end of this constructor
            // installs the first one.
            super(dataFrame, null);

            // Each change of the selected time rebuilds the recipe, so the rows follow the
            // selected time.
            timeSelection.addSingleSelectionListener(new SingleSelectionListener<Long>() {
                public void selectionChanged(SingleSelectionEvent<Long> event) {
                    updateRecipe();
                }
            });

            updateRecipe();
        }

        private void updateRecipe() {
            setRecipe(new ReIndexRecipe<MultiKey, C>() {
                public UniqueIndex<MultiKey> buildRowIndex() {
                    // Read once per build; with no time selected, no row is filtered out.
                    final Long selected = timeSelection.getSelected();
                    List<MultiKey> rows = new ArrayList<MultiKey>();
                    for (R row : dataFrame.rows()) {
                        // Time values must be Long, or this cast throws; a row whose time is null
                        // is dropped whenever a time is selected.
                        Long t = (Long)dataFrame.getValueAt(row, time);
                        // With a time selected, a row of another time keeps its place as a null
                        // key, so the other keys keep the addresses of their source rows.
                        if (selected != null && !selected.equals(t)) {
                            rows.add(null);
                            continue;
                        }

                        // Key parts follow the order of ids, so ids {region, product} yield the
                        // key (regionValue, productValue).
                        Object[] keys = new Object[ids.length];

                        for (int i = 0; i < ids.length; i++) {
                            C id = ids[i];

                            keys[i] = dataFrame.getValueAt(row, id);
                        }

                        rows.add(new MultiKey(keys));
                    }

                    // After the array is built, remove is called with the null placeholder key.
                    return new DefaultUniqueIndex<MultiKey>(rows.toArray(new MultiKey[0])).remove((MultiKey) null);
                }

                public UniqueIndex<C> buildColumnIndex() {
                    return dataFrame.getColumnIndex();
                }
            });
        }

        /**
         * Selecting a time here rebuilds the static rows through the listener added in the
         * constructor.
         */
        public MutableSingleSelection<Long> getTime() {
            return timeSelection;
        }
    }

    public class DefaultDynamic extends ReIndexedDataFrame<Long, C, V, R, C> implements Dynamic<Long, C, V> {

        public DefaultDynamic(DataFrame<R, C, V> dataFrame) {
            super(dataFrame, null);
        }

        public MutableSingleSelection<V[]> getKeys() {
            return null;
        }
    }

    public interface Dynamic<R, C, V> extends DataFrame<R, C, V> {

        MutableSingleSelection<V[]> getKeys();
    }

    public interface Static<R, C, V> extends DataFrame<R, C, V> {

        MutableSingleSelection<Long> getTime();
    }
}
