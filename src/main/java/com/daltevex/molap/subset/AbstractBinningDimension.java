/*
 * Indexes the rows of a subset data frame into bins, each bin mapped to a sorted array of row
 * positions, and turns a set of chosen bins into this dimension's active row indices. The index is
 * built lazily through materializeIndex when getBins or getIndex finds it null, and markDirty
 * discards it so that the next access rebuilds it. Changing the chosen bins or the inverse flag
 * schedules updateFilter. updateFilter recomputes the active indices and reports rows that left or
 * re-entered the filter through the filtering callback. Per-bin filter counts feed updateActive,
 * which derives the bins that remain active and their density totals.
 */
package com.daltevex.molap.subset;

import com.daltevex.filter.Filter;
import com.daltevex.molap.util.CollectionFactory;
import com.daltevex.molap.util.ObjectIntMap;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.implementation.NullSelection;
import com.daltevex.utils.Iterables;
import com.daltevex.utils.RandomAccessIterable;
import com.daltevex.utils.RandomAccessIterables;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractBinningDimension<Row, Column, Value, Bin> extends AbstractDimension<Row> implements BinningDimension<Row, Bin> {

    /**
     * Combines two sorted row-position arrays when several bins are chosen: And keeps rows found
     * in both, and Or keeps rows found in either. For example, [1,4,7] and [4,7,9] give [4,7]
     * under And and [1,4,7,9] under Or.
     */
    protected enum Operation {
        And {
            int[] mixSortedArrays(int[] ta, int[] pa) {
                return SortedArraySetOperations.intersectSortedArrays(ta, pa);
            }
        },
        Or {
            int[] mixSortedArrays(int[] ta, int[] pa) {
                return SortedArraySetOperations.unionSortedArrays(ta, pa);
            }
        };

        abstract int[] mixSortedArrays(int[] ta, int[] pa);
    }

    private Operation operation;

    protected SubsetDataFrame<Row, Column, Value> dataFrame;

    /**
     * Maps each bin to the sorted positions of its rows in the unfiltered data frame. It is null
     * until materialized, and markDirty sets it back to null.
     */
    protected Map<Bin, int[]> index;

    protected int maxValueCount;
    protected int sumValueCount;

    /**
     * filterCounts holds per-bin counts that getActiveDensity subtracts from a bin's total
     * density, and getSelectionDensity reads selectedCounts back.
     */
    protected ObjectIntMap<Bin> filterCounts;
    protected ObjectIntMap<Bin> selectedCounts;

    /**
     * A negative value means not yet computed, and the getters then fall back to the total
     * density. markDirty resets these to -1, so the getters fall back until updateActive runs
     * again.
     */
    private double maxActiveCount = -1;
    private double sumActiveCount = -1;

    protected RandomAccessIterable<Bin> bins;

    private RandomAccessIterable<Bin> activeBins;

    /**
     * Set by markDirty so that the next getActiveIndices recomputes the cached activeIndices
     * instead of returning positions from the old index.
     */
    private boolean dirty = false;

    protected int[] otherActiveIndices;
    /**
     * Holds the row positions passing this dimension's bin filter. On the non-inverted path, null
     * means no bin filter is active.
     */
    protected int[] activeIndices;

    protected Map<Reducer, Group> groups;

    private final FilteringCallback<Row> filteringCallback;

    protected final MutableSelection<Row> selection;

    private MutableSelection<Bin> activeSelection = (MutableSelection) new NullSelection();

    protected boolean inverseFilter = false;

    protected boolean updateFilterImmediately = false;

    public AbstractBinningDimension(
            final SubsetDataFrame<Row, Column, Value> dataFrame,
            FilteringCallback<Row> filteringCallback,
            MutableSelection<Row> selection,
            Operation operation) {
        this.dataFrame = dataFrame;
        this.filteringCallback = filteringCallback;
        this.selection = selection;
        this.operation = operation;
        RandomAccessIterable<Bin> bins = getBins();

        // Sizes both count maps to the number of bins, or to 10 when getBins yields null.
        filterCounts = CollectionFactory.getInstance().createObjectIntMap((bins != null) ? bins.size() : 10, 0.5f, 0);
        selectedCounts = CollectionFactory.getInstance().createObjectIntMap((bins != null) ? bins.size() : 10, 0.5f, 0);

        // Every change to the chosen bins, whether from filterExact or filterAll, goes through
        // this listener to schedule a filter update.
        activeSelection.addSelectionListener(new SelectionListener<Bin>() {
            @Override
            public void selectionChanged(SelectionEvent<Bin> selectionEvent) {
                scheduleUpdateFilter();
            }
        });

    }

    @Override
    public boolean isReducable() {
        return true;
    }


    /**
     * Each bin's active density is its row count minus its filter count. For example, bins of 5
     * and 3 rows with filter counts 5 and 1 give active densities 0 and 2, so only the second bin
     * stays active, and both max and sum are 2. Without filter counts, every bin stays active and
     * the totals equal the full densities.
     */
    protected void updateActive() {
        RandomAccessIterable<Bin> activeBins;
        double maxActiveCount = 0.0;
        double sumActiveCount = 0.0;
        if (filterCounts != null && filterCounts.size() > 0) {
            List<Bin> list = new ArrayList<Bin>();
            activeBins = RandomAccessIterables.forList(list);

            for (Bin key : getBins()) {
                double activeCount = getActiveDensity(key);
                maxActiveCount = Math.max(activeCount, maxActiveCount);
                sumActiveCount += activeCount;

                if (activeCount > 0) {
                    list.add(key);
                }
            }
        } else {
            maxActiveCount = getMaxDensity();
            sumActiveCount = getSumDensity();
            activeBins = getBins();
        }

        this.activeBins = activeBins;
        this.maxActiveCount = maxActiveCount;
        this.sumActiveCount = sumActiveCount;
    }

    /**
     * Falls back to all bins until updateActive has run, and again after markDirty clears the
     * cache.
     */
    public RandomAccessIterable<Bin> getActiveBins() {
        return (activeBins != null) ? activeBins : getBins();
    }

    public RandomAccessIterable<Bin> getBins() {
        RandomAccessIterable<Bin> bins = this.bins;
        if (bins != null) {
            return bins;
        }

        // materializeIndex must assign this.bins, and the assertion catches a subclass that does
        // not.
        materializeIndex();
        assert this.bins != null : "Not indexed";

        return this.bins;
    }

    protected Map<Bin, int[]> getIndex() {
        Map<Bin, int[]> index = this.index;
        if (index != null) {
            return index;
        }

        materializeIndex();

        return this.index;
    }

    @Override
    public Iterable<Row> getRows(final Bin bin) {
        // Looks up the bin's row array again on each iteration instead of capturing it, so
        // iteration uses the index that exists at that moment. It skips rows that the data frame's
        // output filter reports as filtered.
        return (Iterable) Iterables.conditional(new IndicesIterable(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
            public int[] get() {
                return AbstractBinningDimension.this.getIndex().get(bin);
            }
        }), new Iterables.Condition<Row>() {
            public boolean apply(Row row) {
                return !AbstractBinningDimension.this.getFilter().isFiltered(row);
            }
        });
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return selection;
    }

    public Filter<Row> getFilter() {
        return dataFrame.getOutputFilter();
    }

    public MutableSelection<Bin> getFilterExact() {
        return activeSelection;
    }

    public void filterExact(Bin... bins) {
        getFilterExact().setSelectedElements(bins);
    }

    public void filterExact(Iterable<Bin> bins) {
        getFilterExact().setSelectedElements(bins);
    }

    @Override
    public boolean getInverseFilter() {
        return inverseFilter;
    }

    @Override
    public void setInverseFilter(boolean inverse) {
        if (inverseFilter != inverse) {
            this.inverseFilter = inverse;
            scheduleUpdateFilter();
        }
    }

    public void filterAll() {
        getFilterExact().clearSelection();
    }

    /**
     * Overrides the base version so that updateFilterImmediately can force a synchronous update
     * even when a timer is set.
     */
    @Override
    protected synchronized void scheduleUpdateFilter() {
        if (updateFilterImmediately || updateTimer == null) {
            // Immediate update requested or no timer available
            updateFilter();
        } else{
            updateTimer.restart();
        }
    }

    @Override
    protected synchronized void updateFilter() {
        // The old and new arrays are captured in final locals so the event's lazy iterables
        // compare exactly these two states, even if activeIndices changes again before they are
        // iterated. Both arrays are handed to the data frame's computeFiltered and
        // computeUnfiltered.
        final int[] oldIndices = activeIndices;
        activeIndices = updateActiveIndices();
        final int[] newIndices = activeIndices;

        filteringCallback.filteringChanged(
                new FilteringEvent<Row>(this, new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
                    public int[] get() {
                        return dataFrame.computeFiltered(oldIndices, newIndices);
                    }
                }), new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
                    public int[] get() {
                        return dataFrame.computeUnfiltered(oldIndices, newIndices);
                    }
                })));
    }

    @Override
    public double getDensity(Bin key) {
        // Density is the number of rows indexed under the bin. The assertion rejects unknown bins,
        // which would otherwise fail with a NullPointerException when reading length from a null
        // array.
        assert getIndex().containsKey(key) : key + " not found for " + getName();
        return getIndex().get(key).length;
    }

    @Override
    public double getActiveDensity(Bin key) {
        // The result must stay between 0 and the bin's total density, so a bin's filter count may
        // never exceed its row count.
        final double activeCount = getDensity(key) - getFilterDensity(key);
        assert activeCount >= 0;
        assert activeCount <= getDensity(key);
        return activeCount;
    }

    @Override
    public double getFilterDensity(Bin key) {
        return filterCounts.get(key);
    }

    @Override
    public double getSelectionDensity(Bin key) {
        return selectedCounts.get(key);
    }

    @Override
    public double getMaxDensity() {
        // Called only so that the index is built before maxValueCount is read.
        getIndex();
        return maxValueCount;
    }

    /**
     * Returns the maximum active density. This is the active density excluding the <i>currently</i> active
     * filters and group selections, however including the <i>other</i> active filters and group selections.
     *
     * @return the maximum active density
     */
    @Override
    public double getMaxActiveDensity() {
        getIndex();
        return (maxActiveCount >= 0) ? maxActiveCount : getMaxDensity();
    }

    @Override
    public double getSumDensity() {
        getIndex();
        return sumValueCount;
    }

    @Override
    public double getSumActiveDensity() {
        getIndex();
        return (sumActiveCount >= 0)  ? sumActiveCount : getSumDensity();
    }

    @Override
    public void markDirty() {
        // Clears the index and every cached result so that the next access rebuilds them.
        index = null;
        bins = null;
        activeBins = null;
        maxActiveCount = -1;
        maxValueCount = 0;
        sumActiveCount = -1;
        sumValueCount = 0;
        dirty = true;
    }

    @Override
    public int[] getActiveIndices() {
        // Recomputes once after each markDirty. Otherwise it returns the array cached by the last
        // updateFilter.
        if (dirty) {
            dirty = false;
            activeIndices = this.updateActiveIndices();
        }
        return activeIndices;
    }

    /**
     * Returns null when no bins are chosen and the filter is not inverted, meaning this dimension
     * restricts nothing. With a single chosen bin, the index's own array is returned, so callers
     * must not modify it.
     */
    public int[] updateActiveIndices() {
        if (!inverseFilter) {
            if (getFilterExact().isActive()) {
                final Map<Bin, int[]> index = getIndex();
                assert index != null : "Dimension \"" + this + "\" is not indexed";

                int[] union = null;
                for (final Bin value : getFilterExact()) {
                    final int[] rows = index.get(value);
                    if (rows == null) {
                        // A selected bin that is missing from the index has no rows: it empties
                        // an intersection, and adds nothing to a union.
                        if (operation == Operation.Or) {
                            // Under Or, when every chosen bin is missing the result is an empty
                            // array, which keeps it distinct from the null returned when no filter
                            // is active.
                            if (union == null) {
                                union = new int[]{};
                            }
                            continue;
                        }
                        union = new int[]{};
                        break;
                    }

                    if (union == null) {
                        union = rows;
                    } else {
                        union = operation.mixSortedArrays(union, rows); // TODO Try with a HashMap<E,Integer>
                    }
                }

                return union;
            } else {
                return null;
            }
        } else {
            // When inverted, each chosen bin's rows are passed with the unfiltered row count to
            // diffSortedTIntArrays, and those results are combined with the operation. With no
            // chosen bins, the result is an empty array rather than null.
            if (getFilterExact().isActive()) {
                final Map<Bin, int[]> index = getIndex();
                assert index != null : "Dimension \"" + this + "\" is not indexed";

                int[] union = null;
                for (final Bin value : getFilterExact()) {
                    final int[] rows = index.get(value);
                    if (rows == null) {
                        // A chosen bin missing from the index makes the whole inverted result null
                        // and ends the loop.
                        union = null;
                        break;
                    }

                    final int[] diff = SortedArraySetOperations.diffSortedTIntArrays(dataFrame.getUnfilteredDataFrame().getRowCount(), rows);
                    if (union == null) {
                        union = diff;
                    } else {
                        union = operation.mixSortedArrays(union, diff); // TODO Try with a HashMap<E,Integer>

                    }
                }

                return union;
            } else {
                return new int[] {};
            }
        }
    }

    @Override
    public int[] getActiveIndicesUsingArrays() {
        // Unlike updateActiveIndices, this ignores the inverse flag and skips bins missing from
        // the index under both operations. It returns null if none of the chosen bins is indexed.
        if (getFilterExact().isActive()) {
            final Map<Bin, int[]> index = getIndex();
            assert index != null : "Dimension \"" + this + "\" is not indexed";

            int[] union = null;
            for (final Bin value : getFilterExact()) {
                final int[] rows = index.get(value);
                if (rows != null) {
                    if (union == null) {
                        union = rows;
                    } else {
                        union = operation.mixSortedArrays(union, rows); // TODO Try with a HashMap<E,Integer>
                    }
                }
            }

            return union;
        } else {
            return null;
        }
    }

    @Override
    public TIntSet getActiveIndicesUsingHashSet() {
        if (getFilterExact().isActive()) {
            final Map<Bin, int[]> index = getIndex();
            assert index != null : "Dimension \"" + this + "\" is not indexed";

            // Adds every chosen bin's rows into one hash set, which gives their union whatever the
            // operation, and ignores the inverse flag.
            TIntSet union = new TIntHashSet();
            for (final Bin value : getFilterExact()) {
                final int[] rows = index.get(value);
                if (rows != null) {
                    union.addAll(rows);
                }
            }

            return union;
        } else {
            return null;
        }
    }

}
