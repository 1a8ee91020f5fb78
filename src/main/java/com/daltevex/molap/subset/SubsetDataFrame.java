/*
 * Keeps a row-filtered view of a wrapped data frame by intersecting the sorted active-row-address
 * arrays of a list of dimensions, while exposing all of the wrapped frame's columns. Dimensions
 * built here share one filtering callback, so a change in one dimension reduces every other
 * reducible dimension against the rest and then schedules a filter update. updateFilters swaps in
 * a recipe whose row index keeps only the intersected addresses, and it gives an enabled output
 * filter suppliers of the rows hidden and shown by that update. An optional timer defers updates
 * and an optional executor spreads reductions over incremental steps; without them each step runs
 * at once on the calling thread.
 */
package com.daltevex.molap.subset;

import com.daltevex.filter.Filter;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.MutableIndexFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.filter.SimpleIndexFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.ReMappedDataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.selection.MutableSelection;
import com.daltevex.timer.CPExecutor;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import gnu.trove.map.hash.THashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A subset of a data frame.
 * <p/>
 * The subset is defined by dimensions. Only rows are taken into consideration in
 * the subset. The columns are of the whole original data frame.
 */
@SuppressWarnings({"unchecked"})
public class SubsetDataFrame<Row, Column, Value> extends ReMappedDataFrame<Row, Column, Value> {

    private static final boolean MULTITHREADED = false;

    private static final int nAvailableProcessors = Math.max(Runtime.getRuntime().availableProcessors(), 1);

    private CPTimer timer;
    private CPExecutor executor;

    private final MutableIndexFilter<Row> outputFilter;
    private final MutableSelection<Row> selection;

    // Intersection stored by updateActiveIndices; null means no dimension restricts rows, and
    // invalidateFilters resets it so the next update diffs against the full frame.
    private int[] activeIndices = null;

    // One cached categorical dimension per column, so repeated getCategoricalDimension calls
    // return the same instance; removeDimension refuses any dimension held here or in the ordinal
    // map.
    private final Map<Column, CategoricalDimension<Row, Column, Value>> categoricalDimensions = new THashMap<>();
    private final Map<Column, OrdinalDimension<Row, Column, Value>> ordinalDimensions = new THashMap<>();
    private final ItemsDimension<Row, Column, Value> itemsDimension;
    // Dimensions in registration order; intersecting, invalidating, resetting and reducing all
    // walk this list, so a dimension absent from it neither filters rows nor is reduced.
    private final List<Dimension<Row>> dimensions = new ArrayList<>();
    // Handed to each dimension built here; its events call reduceDimensions, skipping the
    // dimension that raised the event.
    private final AbstractDimension.FilteringCallback<Row> filteringCallback = new ReducingFilteringCallback<>();


    public SubsetDataFrame(final DataFrame<Row, Column, Value> dataFrame,
                           final MutableIndexFilter<Row> outputFilter) {
        this(dataFrame, outputFilter, null);
    }

    public SubsetDataFrame(final DataFrame<Row, Column, Value> dataFrame,
                           final MutableIndexFilter<Row> outputFilter,
                           final MutableSelection<Row> selection) {
        // The first recipe reuses the wrapped frame's own row and column indices, so the subset
        // starts with every row.
        super(dataFrame, new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
            @Override
            public UniqueIndex<Row> buildRowIndex() {
                return dataFrame.getRowIndex();
            }

            @Override
            public UniqueIndex<Column> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        });

        // The items dimension filters through the output filter's input filter when an output
        // filter is given, otherwise through a new SimpleFilter, and it is the first entry in
        // dimensions.
        this.itemsDimension = new DefaultItemsDimension<Row, Column, Value>(this, outputFilter != null ? outputFilter.getInputFilter() :
                (MutableFilter) new SimpleFilter(), filteringCallback);
        this.dimensions.add(itemsDimension);
        this.outputFilter = outputFilter;
        this.selection = selection;
    }

    public SubsetDataFrame(final DataFrame<Row, Column, Value> dataFrame) {
        // The default output filter is a new SimpleIndexFilter, which updateFilters notifies
        // whenever that filter is enabled.
        this(dataFrame, (MutableIndexFilter) new SimpleIndexFilter());
    }

    public DataFrame<Row, Column, Value> getUnfilteredDataFrame() {
        return dataFrame;
    }

    public Filter<Row> getOutputFilter() {
        return outputFilter;
    }

    public <Bin> SingleBinningDimension<Row, Bin> getBinningDimension(final Column column,
                                                                      final SingleBinningDimension.SingleBinningStrategy<Row, Bin> binningStrategy) {
        // No cache here: each call registers a new binning dimension and reduces it once against
        // the intersection of all other dimensions.
        final SingleBinningDimension<Row, Bin> dimension = new DefaultBinningDimension<>(this, column, filteringCallback, selection, binningStrategy);
        this.dimensions.add(dimension);
        reduceDimension(dimension);
        return dimension;
    }

    public CategoricalDimension<Row, Column, Value> getCategoricalDimension(final Column column) {
        if (categoricalDimensions.containsKey(column)) {
            return categoricalDimensions.get(column);
        } else {
            // Only a column not yet cached gets a new dimension; it is registered, cached and
            // reduced against the other dimensions before being returned.
            final CategoricalDimension<Row, Column, Value> dimension = new DefaultCategoricalDimension<>(this, column, filteringCallback, selection);
            this.dimensions.add(dimension);
            categoricalDimensions.put(column, dimension);
            reduceDimension(dimension);
            return dimension;
        }
    }

    public <Bin> DistributionDimension<Row, Value, Bin> getDistributionDimension(final Column column,
                                                                                 final DistributionDimension.DistributionStrategy<Value, Bin> distributionStrategy) {
        // Each call registers a new distribution dimension, then reduces every other reducible
        // dimension while skipping this one, and schedules a filter update.
        final DistributionDimension<Row, Value, Bin> dimension = new DefaultDistributionDimension<>(this, column, filteringCallback, selection, distributionStrategy);
        this.dimensions.add(dimension);
        reduceDimensions(dimension);
        return dimension;
    }

    public OrdinalDimension<Row, Column, Value> getOrdinalDimension(final Column column) {
        if (ordinalDimensions.containsKey(column)) {
            return ordinalDimensions.get(column);
        } else {
            // Same create-once pattern as the categorical getter, but ordinal dimensions are built
            // without the selection.
            final OrdinalDimension<Row, Column, Value> dimension = new DefaultOrdinalDimension<>(this, column, filteringCallback);
            this.dimensions.add(dimension);
            ordinalDimensions.put(column, dimension);
            reduceDimension(dimension);
            return dimension;
        }
    }

    /**
     * Obtains the single <code>ItemsDimension</code> of this data frame.
     *
     * @return Items dimension, which is never null.
     */
    public ItemsDimension<Row, Column, Value> getItemsDimension() {
        return itemsDimension;
    }

    public DefaultTextDimension<Row, Column, Value> createTextDimension(final Column... columns) {
        // Registered through addDimension, so unlike the getters the new text dimension is not
        // reduced when created.
        final DefaultTextDimension<Row, Column, Value> dimension = new DefaultTextDimension<>(this, this.filteringCallback, selection, columns);
        this.addDimension(dimension);
        return dimension;
    }

    public void addDimension(final Dimension<Row> dimension) {
        // Registering neither reduces the dimension nor schedules a filter update; the caller must
        // trigger one.
        this.dimensions.add(dimension);
    }

    public void removeDimension(final Dimension<Row> dimension) {
        if (categoricalDimensions.containsValue(dimension)) {
            throw new UnsupportedOperationException();
        }
        if (ordinalDimensions.containsValue(dimension)) {
            throw new UnsupportedOperationException();
        }
        this.dimensions.remove(dimension);
    }

    public void updateFilters() {
        // The previous intersection is captured before recomputing; the suppliers below close over
        // both arrays, so later updates cannot change what this notification reports.
        final int[] oldIndices = activeIndices;
        final int[] newIndices = updateActiveIndices();

        final UniqueIndex<Row> rowIndex;
        // A null intersection keeps the full row index; otherwise keepAddresses narrows it to the
        // listed row addresses.
        if (newIndices != null) {
            rowIndex = dataFrame.getRowIndex().keepAddresses(newIndices);
        } else {
            rowIndex = dataFrame.getRowIndex();
        }

        // The last argument counts the rows hidden now: a 10-row frame with newIndices {1,4,7}
        // gives 7, and a null intersection gives 0.
        if (outputFilter != null && outputFilter.isEnabled()) {
            outputFilter.setIndex(rowIndex,
                    new AbstractDimension.IndicesIterable<Row>(getUnfilteredDataFrame(), new AbstractDimension.IndicesSupplier() {
                        @Override
                        public int[] get() {
                            return computeFiltered(oldIndices, newIndices);
                        }
                    }),
                    new AbstractDimension.IndicesIterable<Row>(getUnfilteredDataFrame(), new AbstractDimension.IndicesSupplier() {
                        @Override
                        public int[] get() {
                            return computeUnfiltered(oldIndices, newIndices);
                        }
                    }),
                    newIndices == null ? 0 : getUnfilteredDataFrame().getRowCount() - newIndices.length
            );
        }

        setRecipe(new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
            @Override
            public UniqueIndex<Row> buildRowIndex() {
                return rowIndex;
            }

            @Override
            public UniqueIndex<Column> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        });
    }


    // Intersects only the categorical dimensions; when none of them restricts rows it returns the
    // wrapped row index, otherwise an index of the row keys at the intersected addresses.
    private UniqueIndex<Row> computeRowIndex() {
        if (categoricalDimensions != null && categoricalDimensions.size() > 0) {
            int[] intersection = null;
            boolean noActiveIndices = true;
            for (Dimension dimension : categoricalDimensions.values()) {
                final int[] activeIndices = dimension.getActiveIndices();

                if (activeIndices != null) {
                    noActiveIndices = false;
                    if (intersection == null) {
                        intersection = activeIndices;
                    } else {
                        intersection = SortedArraySetOperations.intersectSortedArrays(intersection, activeIndices);
                    }
                }
            }
            int[] indices = intersection;
            if (noActiveIndices) {
                return dataFrame.getRowIndex();
            } else {
                if (indices != null) {
                    // Row keys are looked up by address, so indices {2,5} yield an index holding
                    // the keys of rows 2 and 5 in that order.
                    Row[] rows = (Row[]) new Object[indices.length];
                    for (int i = 0; i < indices.length; i++) {
                        int index = indices[i];
                        rows[i] = dataFrame.getRowKey(index);
                    }
                    return new DefaultUniqueIndex<>(rows);
                } else {
                    return new DefaultUniqueIndex<>();
                }
            }
        } else {
            return dataFrame.getRowIndex();
        }
    }


    /**
     * Compute a new RowIndex using an intersection of sorted index arrays.
     */
    public void updateFiltersUsingArrays() {
        // The intersection is deferred into buildRowIndex and covers every registered dimension
        // once either map is non-empty; with no categorical or ordinal dimension the full row
        // index is used even if other dimensions are active.
        setRecipe(new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
            @Override
            public UniqueIndex<Row> buildRowIndex() {
                if (categoricalDimensions != null && categoricalDimensions.size() > 0
                        || ordinalDimensions != null && ordinalDimensions.size() > 0) {
                    int[] intersection = intersectActiveIndices(null);
                    int[] indices = intersection;
                    if (indices != null) {
                        Row[] rows = (Row[]) new Object[indices.length];
                        for (int i = 0; i < indices.length; i++) {
                            int index = indices[i];
                            rows[i] = dataFrame.getRowKey(index);
                        }
                        return new DefaultUniqueIndex<>(rows);
                    } else {
                        return new DefaultUniqueIndex<>();
                    }
                } else {
                    return dataFrame.getRowIndex();
                }
            }

            @Override
            public UniqueIndex<Column> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        });
    }

    public int[] updateActiveIndices() {
        // The result is kept in activeIndices so the next updateFilters can diff against it.
        final int[] intersection = intersectActiveIndices(null);
        activeIndices =intersection;
        return intersection;
    }

    // Folds each dimension's sorted active addresses into a running intersection, skipping the
    // given dimension and any that returns null for unrestricted; {1,3,5,7} and {3,4,5} give
    // {3,5}. With one restricting dimension its own array is returned, and with none the result is
    // null.
    private int[] intersectActiveIndices(final Dimension skip) {
        int[] intersection = null;
        for (final Dimension<Row> dimension : dimensions) {
            if (dimension != skip) {
                final int[] activeIndices = dimension.getActiveIndices();
                if (activeIndices != null) {
                    if (intersection == null) {
                        intersection = activeIndices;
                    } else {
                        intersection = SortedArraySetOperations.intersectSortedArrays(intersection, activeIndices);
                    }
                }
            }
        }
        return intersection;
    }

    // Same fold as intersectActiveIndices, but over categorical dimensions only and through
    // getActiveIndicesUsingArrays.
    private int[] intersectActiveIndicesOld(final Dimension skip) {
        int[] intersection = null;
        for (final CategoricalDimension dimension : categoricalDimensions.values()) {
            if (dimension != skip) {
                final int[] activeIndices = dimension.getActiveIndicesUsingArrays();
                if (activeIndices != null) {
                    if (intersection == null) {
                        intersection = activeIndices;
                    } else {
                        intersection = SortedArraySetOperations.intersectSortedArrays(intersection, activeIndices);
                    }
                }
            }
        }
        return intersection;
    }


    /**
     * Compute a new RowIndex using a HashSet intersection.
     */
    @Deprecated
    public void updateFiltersUsingTHashSet() {
        // The first set is copied into a new TIntHashSet so that retainAll does not modify the set
        // the dimension returned; the array taken from the hash set is not guaranteed to be in
        // address order.
        setRecipe(new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
            @Override
            public UniqueIndex<Row> buildRowIndex() {
                if (categoricalDimensions != null && categoricalDimensions.size() > 0) {
                    TIntSet intersection = null;
                    for (CategoricalDimension dimension : categoricalDimensions.values()) {
                        final TIntSet activeIndices = dimension.getActiveIndicesUsingHashSet();
                        if (activeIndices != null) {
                            if (intersection == null) {
                                intersection = new TIntHashSet(activeIndices);
                            } else {
                                intersection.retainAll(activeIndices);
                            }
                        }
                    }
                    if (intersection == null) {
                        return dataFrame.getRowIndex();
                    }
                    final int[] indices = intersection.toArray();
                    Row[] rows = (Row[]) new Object[indices.length];
                    for (int i = 0; i < indices.length; i++) {
                        final int index = indices[i];
                        rows[i] = dataFrame.getRowKey(index);
                    }
                    return new DefaultUniqueIndex<>(rows);
                } else {
                    return dataFrame.getRowIndex();
                }
            }

            @Override
            public UniqueIndex<Column> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        }
        );
    }


    // Creates or reuses a categorical dimension per column; each newly created one is reduced
    // against the others.
    public void defineIndex(final Column... columns) {
        for (final Column column : columns) {
            getCategoricalDimension(column);
        }
    }

    // The callables run one after another on the calling thread; a failing column has its
    // exception printed and the remaining columns still run.
    public void materializeIndex(final Column... columns) {
        final List<Callable<Object>> todo = new ArrayList<>();
        for (final Column column : columns) {
            todo.add(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    final Dimension dimension = getCategoricalDimension(column);
                    dimension.materializeIndex();
                    return column;
                }
            });
        }

        for (final Callable<Object> callable : todo) {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void originalDataFrameChanged() {
        invalidateFilters();
        scheduleUpdateFilters();
    }

    private final CPTimerListener timerListener = new CPTimerListener() {
        @Override
        public void timerTriggered() {
            updateFilters();
        }
    };

    // The listener is detached from the old timer first so that timer stops calling updateFilters;
    // passing null makes scheduleUpdateFilters run updates at once.
    public void setTimer(final CPTimer timer) {
        if (this.timer != null) {
            this.timer.removeTimerListener(timerListener);
        }

        this.timer = timer;

        if (timer != null) {
            timer.addTimerListener(timerListener);
        }
    }

    protected void invalidateFilters() {
        for (final Dimension<Row> dimension : dimensions) {
            dimension.markDirty();
        }
        activeIndices = null;
    }


    protected void scheduleUpdateFilters() {
        if (timer != null) {
            // With a timer the update is left to the timer listener after restarting it; without
            // one it runs immediately.
            timer.restart();
        } else {
            updateFilters();
        }
    }

    /**
     * Compute filtered records
     */
    public int[] computeFiltered(final int[] oldIndices, final int[] newIndices) {
        final int[] filtered;
        if (oldIndices == null) {
            if (newIndices == null) {
                filtered = null;
            } else {
                filtered = SortedArraySetOperations.diffSortedTIntArrays(getUnfilteredDataFrame().getRowCount(), newIndices);
            }
        } else {
            if (newIndices == null) {
                filtered = null;
            } else {
                filtered = SortedArraySetOperations.diffSortedTIntList(oldIndices, newIndices);
            }
        }
        return filtered;
    }

    /**
     * Compute un-filtered records
     */
    public int[] computeUnfiltered(final int[] oldIndices, final int[] newIndices) {
        final int[] unfiltered;
        if (oldIndices == null) {
            if (newIndices == null) {
                unfiltered = null;
            } else {
                unfiltered = null;
            }
        } else {
            if (newIndices == null) {
                unfiltered = SortedArraySetOperations.diffSortedTIntArrays(getUnfilteredDataFrame().getRowCount(), oldIndices);
            } else {
                unfiltered = SortedArraySetOperations.diffSortedTIntList(newIndices, oldIndices);
            }
        }
        return unfiltered;
    }

    public void reset() {
        // Calls filterAll on every dimension; any reduction or filter update follows from the
        // dimensions' callbacks, not from this loop.
        for (final Dimension<Row> dimension : dimensions) {
            dimension.filterAll();
        }
    }

    public void setExecutor(CPExecutor executor) {
        this.executor = executor;
    }

    private class ReducingFilteringCallback<Bin> implements AbstractDimension.FilteringCallback<Row> {
        @Override
        public void filteringChanged(final AbstractDimension.FilteringEvent<Row> event) {
            // The dimension that raised the event is skipped, so it is not reduced by its own
            // filtering.
            final Dimension<Row> dimensionToSkip = event.getDimension();
            reduceDimensions(dimensionToSkip);
        }
    }

    // Handle of the pending incremental reduction; a newer reduction cancels it before scheduling
    // its own.
    private CPExecutor.Cancelable cancelableReduceDimensions = null;

    // One command per other reducible dimension is chained into a single command that runs one
    // reduction per call and returns true while more remain. The filter update is scheduled right
    // away, so with an executor it may run before all reductions finish.
    private void reduceDimensions(final Dimension<Row> dimensionToSkip) {
        final List<CPExecutor.Command> commands = new ArrayList<CPExecutor.Command>();
        for (final Dimension<Row> dimension : dimensions) {
            if (dimension.isReducable() && dimension != dimensionToSkip) {
                commands.add(new CPExecutor.Command() {
                    @Override
                    public boolean execute() {
                        reduceDimension(dimension);
                        return false;
                    }
                });
            }
        }
        if (commands.size() > 0) {
            final CPExecutor.Command command = new CPExecutor.Command() {
                Iterator<CPExecutor.Command> iterator = commands.iterator();

                @Override
                public boolean execute() {
                    iterator.next().execute();
                    return iterator.hasNext();
                }
            };
            if (executor != null) {
                if (cancelableReduceDimensions != null) {
                    cancelableReduceDimensions.cancel();
                }
                cancelableReduceDimensions = executor.scheduleIncremental(command);
            } else {
                // Each pass runs one reduction until the iterator is exhausted; the empty case is
                // excluded by the size check above.
                while (command.execute()) {
                }
            }
        }
        scheduleUpdateFilters();
    }

    public void reduceDimension(final Dimension<Row> dimension) {
        // The dimension is reduced against the intersection of all the others, which is null when
        // no other dimension restricts rows.
        final int[] otherActiveIndices = intersectActiveIndices(dimension);
        dimension.reduce(otherActiveIndices);
    }
}
