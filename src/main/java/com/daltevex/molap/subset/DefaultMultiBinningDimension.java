/*
 * Maps each row to any number of bins through a MultiBinningStrategy and combines bins with an Or
 * operation. materializeIndex scans every row of the unfiltered frame to build a map from bin to
 * the ascending, duplicate-free addresses of its rows, ordered by a UniversalComparator. It also
 * records bin count totals and per-bin selected-row counts, which the selection listener then
 * keeps current. Changing the strategy clears the filter, marks the index dirty and notifies
 * listeners. getGroup caches one aggregation group per reducer.
 */
package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.utils.IndexedNavigableMap;
import com.daltevex.utils.IndexedTreeMap;
import com.daltevex.utils.RandomAccessIterables;
import com.daltevex.util.comparator.UniversalComparator;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default {@link MultiBinningDimension} implementation.
 */
public class DefaultMultiBinningDimension<Row, Column, Value, Bin> extends AbstractMultiBinningDimension<Row, Column, Value, Bin> implements MultiBinningDimension<Row, Bin> {

    private static final boolean REDUCE = false;

    private final Column[] columns;
    private MultiBinningStrategy<Row, Bin> binningStrategy;

    /**
     * Each selected or deselected binnable row moves the count of every bin it maps to by one; a
     * bin listed twice for a row moves twice.
     */
    private final SelectionListener<Row> selectionListener = new SelectionListener<Row>() {
        public void selectionChanged(SelectionEvent<Row> event) {
            if (binningStrategy != null) {
                for (Row row : event.getAffected()) {
                    if (binningStrategy.isBinnable(row)) {
                        Bin[] bins = rowToBins(row);
                        for (Bin bin : bins) {
                            if (event.getModel().isSelected(row)) {
                                selectedCounts.adjustOrPutValue(bin, 1, 1);
                            } else {
                                // Trove's adjustValue changes only an existing entry, so a bin
                                // with no count yet is left alone here.
                                selectedCounts.adjustValue(bin, -1);
                            }
                        }
                    }
                }

                notifySelectedCountChanged();
            }
        }
    };

    public DefaultMultiBinningDimension(SubsetDataFrame<Row, Column, Value> dataFrame, FilteringCallback<Row> filteringCallback, MutableSelection<Row> selection, MultiBinningStrategy<Row, Bin> binningStrategy, Column... columns) {
        super(dataFrame, filteringCallback, selection, AbstractBinningDimension.Operation.Or);

        this.binningStrategy = binningStrategy;
        this.columns = columns;

        if (selection != null) {
            selection.addSelectionListener(selectionListener);
        }
    }

    @Override
    public MultiBinningStrategy<Row, Bin> getBinningStrategy() {
        return binningStrategy;
    }

    @Override
    public void setBinningStrategy(MultiBinningStrategy<Row, Bin> binningStrategy) {
        if (this.binningStrategy != binningStrategy) {
            // filterAll runs while the old strategy is still set, with updateFilterImmediately
            // raised around it; the index is then marked dirty so it is rebuilt for the new
            // strategy.
            updateFilterImmediately = true;
            filterAll();
            this.binningStrategy = binningStrategy;
            markDirty();
            updateFilterImmediately = false;

            notifyDimensionChanged(new DimensionEvent<Row>(this, null, null));
        }
    }

    @Override
    public Bin[] getBins(Row row) {
        return rowToBins(row);
    }

    protected Bin[] rowToBins(Row row) {
        if (binningStrategy != null) {
            return binningStrategy.rowToBins(row);
        } else {
            return null;
        }
    }

    public String getName() {
        return Arrays.toString(columns);
    }

    @Override
    public void reduce(int[] otherActiveIndices) {
    }

    @Override
    public Group getGroup(Reducer<Row, Bin> reducer) {
        // Groups are cached per reducer; a new group aggregates the whole unfiltered frame through
        // the current strategy, sized by the current bin count.
        if (groups == null) {
            groups = new HashMap<>();
        } else if (groups.containsKey(reducer)) {
            return groups.get(reducer);
        }

        Group group = new DefaultGroup<Row, Bin>(getBins().size(), reducer, dataFrame.getUnfilteredDataFrame(), binningStrategy);

        groups.put(reducer, group);
        return group;
    }

    @Override
    public void materializeIndex() {
        Map<Bin, TIntList> index = new HashMap<Bin, TIntList>();

        if (binningStrategy != null) {
            selectedCounts.clear();
            // Rows are visited in address order, so each bin's list is ascending and any repeat of
            // an address is adjacent.
            int size = dataFrame.getUnfilteredDataFrame().getRowCount();
            for (int address = 0; address < size; address++) {
                Row row = dataFrame.getUnfilteredDataFrame().getRowKey(address);
                if (binningStrategy.isBinnable(row)) {
                    Bin[] bins = rowToBins(row);
                    for (Bin bin : bins) {
                        TIntList indices;
                        if (index.containsKey(bin)) {
                            indices = index.get(bin);
                        } else {
                            indices = new TIntArrayList();
                            index.put(bin, indices);
                        }

                        indices.add(address);

                        // Selected counts are rebuilt from scratch alongside the index, since
                        // selectedCounts was cleared above.
                        if (selection != null && selection.isSelected(row)) {
                            selectedCounts.adjustOrPutValue(bin, 1, 1);
                        }
                    }
                }
            }
        }

        // createMap ignores the collected map and returns an empty tree ordered by
        // UniversalComparator; the entries are put in below.
        IndexedNavigableMap<Bin, int[]> arrayIndex = createMap(index);

        int maxValueCount = 0;
        int sumValueCount = 0;

        if (binningStrategy != null) {
            for (Map.Entry<Bin, TIntList> entry : index.entrySet()) {
                Bin key = entry.getKey();
                int[] indices = entry.getValue().toArray();

                // A row whose bins repeat a value added its address twice; removeDuplicates
                // collapses such adjacent repeats.
                arrayIndex.put(key, removeDuplicates(indices));

                // maxValueCount and sumValueCount use the list lengths before duplicates are
                // removed.
                if (indices.length > maxValueCount) {
                    maxValueCount = indices.length;
                }
                sumValueCount += indices.length;
            }
        }

        this.maxValueCount = maxValueCount;
        this.sumValueCount = sumValueCount;

        Set<Bin> keys = index.keySet();
        List<Bin> bins = new ArrayList<Bin>(keys);


        this.index = arrayIndex;
        this.bins = RandomAccessIterables.forList(bins);
        // Active indices and active state are refreshed only after index and bins point at the new
        // data.
        activeIndices = updateActiveIndices();
        updateActive();
    }


    protected IndexedNavigableMap<Bin, int[]> createMap(Map<Bin, TIntList> map) {
        return new IndexedTreeMap(new UniversalComparator<Object>());
    }

    /**
     * Compacts the array in place, overwriting its front, and returns a trimmed copy; equal values
     * must be adjacent. Example: [1,1,2,3,3] is rewritten to [1,2,3,3,3] with j ending at 2, so
     * the copy is [1,2,3].
     */
    public static int[] removeDuplicates(int[] sorted) {
        if (sorted.length < 2)
            return sorted;

        int j = 0;
        int i = 1;
        //scan for duplicates
        while (i < sorted.length) {
            // j marks the last unique value kept; i scans ahead and skips values equal to it.
            if (sorted[i] == sorted[j]) {
                i++;
            } else {
                sorted[++j] = sorted[i++];
            }
        }
        int[] unique = Arrays.copyOf(sorted, j + 1);
        return unique;
    }
}
