/*
 * Bins every row of one column through a pluggable row-to-bin strategy and keeps per-bin
 * bookkeeping in step with the selection and with the rows other dimensions leave active.
 * materializeIndex scans the unfiltered frame once to build the bin-to-row-address index, the bin
 * list and the selected counts. The selection listener then adjusts the selected counts per
 * changed row. reduce adjusts filterCounts and any cached reducer groups as rows move in or out of
 * the other dimensions' active array. Replacing the strategy runs filterAll and markDirty and then
 * announces a dimension change.
 */
package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.utils.RandomAccessIterables;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.hash.THashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultBinningDimension<Row, Column, Value, Bin> extends AbstractBinningDimension<Row, Column, Value, Bin> implements CategoricalDimension<Row, Column, Bin> {

    private final Column column;

    private SingleBinningStrategy<Row, Bin> binningStrategy;

    /**
     * Keeps selectedCounts in step with the shared selection: each affected binnable row adds or
     * removes one from its bin's count, and one notification is sent per event. Nothing happens
     * while no strategy is set.
     */
    private final SelectionListener<Row> selectionListener = new SelectionListener<Row>() {

        @Override
        public void selectionChanged(SelectionEvent<Row> event) {
            if (binningStrategy != null) {
                for (Row row : event.getAffected()) {
                    if (binningStrategy.isBinnable(row)) {
                        Bin bin = rowToBin(row);
                        if (event.getModel().isSelected(row)) {
                            // Trove's adjustOrPutValue adds 1 to an existing count or stores 1 for
                            // a new bin; the decrement below only changes an entry that already
                            // exists.
                            selectedCounts.adjustOrPutValue(bin, 1, 1);
                        } else {
                            selectedCounts.adjustValue(bin, -1);
                        }
                    }
                }
                notifySelectedCountChanged();
            }
        }
    };

    public DefaultBinningDimension(SubsetDataFrame<Row, Column, Value> dataFrame, Column column, FilteringCallback<Row> filteringCallback, MutableSelection<Row> selection, SingleBinningStrategy<Row, Bin> binningStrategy) {
        super(dataFrame, filteringCallback, selection, Operation.Or);
        this.column = column;
        setBinningStrategy(binningStrategy);
        if (selection != null) {
            selection.addSelectionListener(selectionListener);
        }
    }

    @Override
    public String getName() {
        return column.toString();
    }

    @Override
    public Bin getBin(Row row) {
        return rowToBin(row);
    }

    protected Bin rowToBin(Row row) {
        if (binningStrategy != null) {
            return binningStrategy.rowToBin(row);
        } else {
            return null;
        }
    }

    @Override
    public void setBinningStrategy(SingleBinningStrategy<Row, Bin> binningStrategy) {
        if (this.binningStrategy != binningStrategy) {
            // filterAll runs with updateFilterImmediately set and while the old strategy is still
            // installed. Only then is the new strategy stored and markDirty called, and the flag
            // is reset before the change is announced. Passing the current instance again does
            // nothing.
            updateFilterImmediately = true;
            filterAll();
            this.binningStrategy = binningStrategy;
            markDirty();
            updateFilterImmediately = false;
            notifyDimensionChanged(new DimensionEvent<>(this, null, null));
        }
    }

    @Override
    public SingleBinningStrategy<Row, Bin> getBinningStrategy() {
        return binningStrategy;
    }

    /**
     * Receives the rows still active in the other dimensions and keeps the previous array. Only
     * the rows that differ between the old and new arrays are touched, rather than all rows. The
     * method is synchronized because both counts and groups are updated in place.
     */
    @Override
    public synchronized void reduce(int[] otherActiveIndices) {
        if (binningStrategy != null) {
            final int[] oldIndices = this.otherActiveIndices;
            this.otherActiveIndices = otherActiveIndices;
            final int[] newIndices = otherActiveIndices;
            if (newIndices != null) {
                // Rows from computeFiltered each add one to their bin's filterCount and are
                // removed from every cached group; rows from computeUnfiltered do the reverse. The
                // assertions keep each count between zero and the bin's density.
                int[] filtered = dataFrame.computeFiltered(oldIndices, newIndices);
                int[] unfiltered = dataFrame.computeUnfiltered(oldIndices, newIndices);
                for (Row row : new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(), filtered)) {
                    if (binningStrategy.isBinnable(row)) {
                        Bin bin = rowToBin(row);
                        filterCounts.adjustOrPutValue(bin, 1, 1);
                        if (groups != null) {
                            for (final Group group : groups.values()) {
                                group.remove(bin, row);
                            }
                        }
                        assert filterCounts.get(bin) >= 0;
                        assert filterCounts.get(bin) <= getDensity(bin) : "filterCount(" + bin + ") > getDensity(" + bin + ") for " + getName();
                    }
                }
                for (Row row : new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(), unfiltered)) {
                    if (binningStrategy.isBinnable(row)) {
                        Bin bin = rowToBin(row);
                        // Entries are removed rather than left at zero, so filterCounts only holds
                        // bins with a positive count; a count of 1 becomes no entry.
                        if (filterCounts.get(bin) > 1) {
                            filterCounts.adjustValue(bin, -1);
                        } else {
                            filterCounts.remove(bin);
                        }
                        if (groups != null) {
                            for (final Group group : groups.values()) {
                                group.add(bin, row);
                            }
                        }
                        assert filterCounts.get(bin) >= 0;
                        assert filterCounts.get(bin) <= getDensity(bin) : "filterCount(" + bin + ") > getDensity(" + bin + ") for " + getName();
                    }
                }
                updateActive();
                notifyDimensionChanged(new DimensionEvent<>(this, new IndicesIterable<>(dataFrame.getUnfilteredDataFrame(), filtered), new IndicesIterable<>(dataFrame.getUnfilteredDataFrame(), unfiltered)));
            } else {
                filterCounts.clear();
                if (groups != null) {
                    for (Group group : groups.values()) {
                        group.reset();
                    }
                }
                updateActive();
                notifyDimensionChanged(new DimensionEvent<>(
                        this,
                        new IndicesIterable<>(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
                            @Override
                            public int[] get() {
                                return dataFrame.computeFiltered(oldIndices, newIndices);
                            }
                        }),
                        new IndicesIterable<>(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
                            @Override
                            public int[] get() {
                                return dataFrame.computeUnfiltered(oldIndices, newIndices);
                            }
                        })
                ));
            }
        }
    }

    @Override
    public Group getGroup(Reducer<Row, Bin> reducer) {
        // Groups are cached per reducer in a lazily created map, so a reducer gets the same group
        // on each call. A new group is sized by the current bin count and afterwards receives the
        // add and remove calls made in reduce.
        if (groups == null) {
            // lazy instantiate
            groups = new HashMap<>();
        } else if (groups.containsKey(reducer)) {
            return groups.get(reducer);
        }
        final Group group = new DefaultGroup<>(getBins().size(), reducer, dataFrame.getUnfilteredDataFrame(), binningStrategy);
        groups.put(reducer, group);
        return group;
    }

    @Override
    public void materializeIndex() {
        // Rows are scanned by ascending address, so each bin's address list comes out sorted
        // ascending. Without a strategy, the index stays empty.
        final Map<Bin, TIntList> index = new THashMap<>();
        if (binningStrategy != null) {
            // selectedCounts is recomputed from scratch in the same pass; without a strategy it is
            // left as it was.
            selectedCounts.clear();
            int address = 0;
            for (int size = dataFrame.getUnfilteredDataFrame().getRowCount(); address < size; address++) {
                Row row = dataFrame.getUnfilteredDataFrame().getRowKey(address);
                if (binningStrategy.isBinnable(row)) {
                    Bin bin = rowToBin(row);
                    TIntList indices;
                    if (index.containsKey(bin)) {
                        indices = index.get(bin);
                    } else {
                        indices = new TIntArrayList();
                        index.put(bin, indices);
                    }
                    indices.add(address);
                    if (selection != null) {
                        if (selection.isSelected(row)) {
                            selectedCounts.adjustOrPutValue(bin, 1, 1);
                        }
                    }
                }
            }
        }
        // createMap only chooses the map type; the arrays are copied in below, and the bin list
        // takes that map's key order.
        Map<Bin, int[]> arrayIndex = createMap(index);
        int maxValueCount = 0;
        int sumValueCount = 0;
        if (binningStrategy != null) {
            for (Map.Entry<Bin, TIntList> entry : index.entrySet()) {
                Bin key = entry.getKey();
                int[] indices = entry.getValue().toArray();
                arrayIndex.put(key, indices);
                if (indices.length > maxValueCount) {
                    maxValueCount = indices.length;
                }
                sumValueCount += indices.length;
            }
        }
        // maxValueCount is the largest bin's row count and sumValueCount the number of binned
        // rows; for example, bins of 3, 5 and 2 rows give 5 and 10.
        this.maxValueCount = maxValueCount;
        this.sumValueCount = sumValueCount;
        List<Bin> bins = new ArrayList<>(arrayIndex.keySet());
        this.index = arrayIndex;
        this.bins = RandomAccessIterables.forList(bins);
        // This runs only after the new index and bins are stored, so the recomputed active rows
        // and active state follow the rebuilt index.
        activeIndices = updateActiveIndices();
        updateActive();
    }

    /**
     * The default is a HashMap presized to the number of bins, so bin order is hash order; an
     * override can supply a map with another iteration order.
     */
    protected Map<Bin, int[]> createMap(Map<Bin, TIntList> map) {
        return new HashMap<>(map.size());
    }

    @Override
    public String toString() {
        return "Dimension{" + "column=" + column + '}';
    }

}
