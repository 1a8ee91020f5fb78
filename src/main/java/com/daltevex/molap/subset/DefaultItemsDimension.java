/*
 * Filters rows through a MutableFilter over row keys and reports each change to the filtering
 * callback. Whenever the filter changes, an update is scheduled. updateFilter then recomputes the
 * passing row addresses with updateActiveIndices and wraps the old and new arrays in lazily
 * evaluated iterables of newly filtered and newly unfiltered rows. The constructor also runs
 * updateActiveIndices once. Binning, reduction and indexing are no-ops here.
 */
package com.daltevex.molap.subset;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.index.UniqueIndex;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

/**
 * Default {@link ItemsDimension} implementation.
 */
public class DefaultItemsDimension<Row, Column, Value> extends AbstractDimension<Row> implements ItemsDimension<Row, Column, Value> {
    private SubsetDataFrame<Row, Column, Value> dataFrame;
    private final MutableFilter<Row> filter;
    private final FilteringCallback<Row> filteringCallback;

    private int[] activeIndices;

    public DefaultItemsDimension(SubsetDataFrame<Row, Column, Value> dataFrame, final MutableFilter<Row> filter, FilteringCallback<Row> filteringCallback) {
        this.dataFrame = dataFrame;
        this.filter = filter;
        // Filter changes are not applied at once; they schedule an update that later reaches
        // updateFilter.
        this.filter.addFilterListener(new FilterListener<Row>() {
            @Override
            public void filterChanged(FilterEvent<Row> event) {
                scheduleUpdateFilter();
            }
        });

        this.filteringCallback = filteringCallback;

        // Fills activeIndices so getActiveIndices has a value before any filter change.
        updateActiveIndices();
    }

    @Override
    public String getName() {
        return "Items";
    }

    @Override
    public int[] getActiveIndices() {
        return activeIndices;
    }

    @Override
    public boolean isReducable() {
        return false;
    }

    @Override
    public void reduce(int[] otherActiveIndices) {
    }

    @Override
    public void markDirty() {
        // no op
    }

    @Override
    public void materializeIndex() {
        // no op
    }

    @Override
    public MutableFilter<Row> getFilter() {
        return filter;
    }

    @Override
    public void filterAll() {
        filter.clearFilter();
        scheduleUpdateFilter();
    }

    @Override
    protected synchronized void updateFilter() {
        // The old array is captured before recomputing; the suppliers compare it with the new one
        // only when the event's iterables are read.
        final int[] oldIndices = activeIndices;
        final int[] newIndices = updateActiveIndices();

        filteringCallback.filteringChanged(new FilteringEvent<Row>(this,
                new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(),
                new IndicesSupplier() {
                    @Override
                    public int[] get() {
                        return dataFrame.computeFiltered(oldIndices, newIndices);
                    }
                }),
                new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(),
                new IndicesSupplier() {
                    @Override
                    public int[] get() {
                        return dataFrame.computeUnfiltered(oldIndices, newIndices);
                    }
        })));
    }

    public int[] updateActiveIndices() {
        // A disabled or inactive filter leaves activeIndices null rather than listing every row.
        if (filter.isEnabled() && filter.isActive()) {
            UniqueIndex<Row> rowIndex = dataFrame.getUnfilteredDataFrame().getRowIndex();

            TIntList list = new TIntArrayList();
            for (Row key : rowIndex.keys()) {
                // Kept rows are stored by their address in the unfiltered frame, in the order the
                // row index yields its keys.
                if (!filter.isFiltered(key)) {
                    int index = rowIndex.getAddress(key);
                    list.add(index);
                }
            }

            activeIndices = list.toArray();
        } else {
            activeIndices = null;
        }
        return activeIndices;
    }
}
