/*
 * Extends a binning dimension so that its active rows can come from a composable filter over bins
 * instead of only the inherited computation. Callers build leaf filters with
 * createSortedArrayFilter, combine them with and/or into trees of inner filter objects, and put
 * one tree into the filter selection. A change there schedules a filter update, and
 * updateActiveIndices then evaluates the selected tree into an array of row addresses. Leaf
 * filters read the per-bin address arrays from getIndex(), and the Default filter stands for the
 * inherited result. Every filter is an inner class, so it reads the enclosing dimension's index,
 * inverse flag and data frame.
 */
package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.utils.Iterables;

public abstract class AbstractMultiBinningDimension<Row, Column, Value, Bin> extends AbstractBinningDimension<Row, Column, Value, Bin> implements MultiBinningDimension<Row, Bin> {

    /**
     * Holds the one filter tree currently applied, if any; its change listener is registered in
     * the constructor.
     */
    private MutableSingleSelection<SortedArrayFilter<Bin>> filterSelection = new SimpleSingleSelection<>();
    private DefaultSortedArrayFilter defaultSortedArrayFilter = new DefaultSortedArrayFilter();

    public AbstractMultiBinningDimension(SubsetDataFrame dataFrame, FilteringCallback filteringCallback, MutableSelection selection, Operation filterOperation) {
        super(dataFrame, filteringCallback, selection, filterOperation);
        // A change of the selected filter only schedules an update; the rows are recomputed later
        // through updateActiveIndices.
        filterSelection.addSingleSelectionListener(new SingleSelectionListener<SortedArrayFilter<Bin>>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<SortedArrayFilter<Bin>> event) {
                scheduleUpdateFilter();
            }
        });
    }

    @Override
    public int[] updateActiveIndices() {
    	// Field initializers run only after the superclass constructor returns, so the null check
    	// lets this override run if it is invoked during that constructor. With an active
    	// selection, the evaluated array replaces the inherited result entirely, and it may be
    	// null when the tree evaluates to null.
    	if (filterSelection != null && filterSelection.isActive()) {
    		final int[] evaluate = filterSelection.getSelected().evaluate();
    		return evaluate;
    	} else {
    		return super.updateActiveIndices();
    	}
    }

    @Override
    public DefaultSortedArrayFilter getDefaultSortedArrayFilter() {
		return defaultSortedArrayFilter;
	}

	@Override
	public SortedArrayFilter<Bin> createSortedArrayFilter(Bin bin) {
		return new BinSortedArrayFilter(bin);
	}

	public MutableSingleSelection<SortedArrayFilter<Bin>> getFilterSelection() {
		return filterSelection;
	}

	/**
	 * Supplies the combinators for every filter. Each call builds a new node that holds references
	 * to its operands, so nothing is evaluated until evaluate() is called on the root.
	 */
	public abstract class AbstractSortedArrayFilter implements SortedArrayFilter<Bin> {

        @Override
        public SortedArrayFilter<Bin> or(Iterable<SortedArrayFilter<Bin>> others) {
            return new OrSortedArrayFilter(this, others);
        }

        @Override
        public SortedArrayFilter<Bin> or(SortedArrayFilter<Bin> other) {
            return new OrSortedArrayFilter(this, other);
        }

        @Override
        public SortedArrayFilter<Bin> and(SortedArrayFilter<Bin> other) {
            return new AndSortedArrayFilter(this, other);
        }

        @Override
        public SortedArrayFilter<Bin> and(Iterable<SortedArrayFilter<Bin>> others) {
            return new AndSortedArrayFilter(this, others);
        }

    }

    public class DefaultSortedArrayFilter extends AbstractSortedArrayFilter {

        @Override
        public int[] evaluate() {
            // The qualified super call skips this class's override, so selecting the Default
            // filter returns the inherited active rows instead of re-entering filterSelection and
            // recursing into itself.
            return AbstractMultiBinningDimension.super.updateActiveIndices();
        }

        @Override
        public String toString() {
            return "Default";
        }
    }

    public class BinSortedArrayFilter extends AbstractSortedArrayFilter {

        private Bin bin;

        public BinSortedArrayFilter(Bin bin) {
            this.bin = bin;
        }

        @Override
        public int[] evaluate() {
            // Without inversion, the bin's address array from the index is returned, or an empty
            // array when the bin has no entry. With inversion, the complement over all rows of the
            // unfiltered frame is computed, and an unknown bin then yields null.
            if (!inverseFilter) {
                final int[] rows = getIndex().get(bin);
                if (rows != null) {
                    return rows;
                } else {
                    return new int[0];
                }
            } else {
                final int[] rows = getIndex().get(bin);
                if (rows != null) {
                	int[] result = SortedArraySetOperations.diffSortedTIntArrays(dataFrame.getUnfilteredDataFrame().getRowCount(), rows);
                	return result;
                } else {
                    return null;
                }
            }
        }

        @Override
        public String toString() {
            return bin.toString();
        }
    }

    /**
     * Unions the first filter's rows with each further filter's rows, in the order the iterable
     * gives them; the operands are evaluated again on every call.
     */
    public class OrSortedArrayFilter extends AbstractSortedArrayFilter {

        private SortedArrayFilter<Bin> first;
        private Iterable<SortedArrayFilter<Bin>> filters;

        public OrSortedArrayFilter(SortedArrayFilter<Bin> first, Iterable<SortedArrayFilter<Bin>> filters) {
            this.first = first;
            this.filters = filters;
        }
        
        public OrSortedArrayFilter(SortedArrayFilter<Bin> first, SortedArrayFilter<Bin>... filters) {
            this.first = first;
        	this.filters = Iterables.forArray(filters);
        }

        @Override
        public int[] evaluate() {
            assert first != null;
            if (!getInverseFilter()) {
                int[] current = first.evaluate();
                // A null from the first operand, or from any later one, makes the whole union null
                // and stops evaluation at that point.
                if (current != null) {
                    for (SortedArrayFilter<Bin> filter : filters) {
                        int[] eval = filter.evaluate();
                        if (eval == null) {
                            return null;
                        }
                        current = SortedArraySetOperations.unionSortedArrays(current, eval);
                    } // for
                    return current;
                } else {
                    return null;
                }
            } else {
                throw new UnsupportedOperationException("Not yet implemented");
            }
        }

        @Override
        public String toString() {
            // Renders as Or(first f2 f3) with single spaces between operands, for example Or(A B)
            // for two bin filters.
            final StringBuilder sb = new StringBuilder("Or(");
            sb.append("").append(first).append("");
            for (SortedArrayFilter<Bin> filter : filters) {
                sb.append(" ").append(filter);
            }
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Intersects the first filter's rows with each further filter's rows, re-evaluating all
     * operands on every call.
     */
    public class AndSortedArrayFilter extends AbstractSortedArrayFilter {

        private SortedArrayFilter<Bin> first;
        private Iterable<SortedArrayFilter<Bin>> filters;

        public AndSortedArrayFilter(SortedArrayFilter<Bin> first, Iterable<SortedArrayFilter<Bin>> filters) {
            this.first = first;
            this.filters = filters;
        }
        
        public AndSortedArrayFilter(SortedArrayFilter<Bin> first, SortedArrayFilter<Bin>... filters) {
            this.first = first;
        	this.filters = Iterables.forArray(filters);
        }

        @Override
        public int[] evaluate() {
            assert first != null;
            if (!getInverseFilter()) {
                int[] current = first.evaluate();
                // Null operands never narrow the result: a null current is replaced by the next
                // result, and a null later result is skipped. For example, first null, then [2,5],
                // then null gives [2,5]. If every operand is null, the result is null.
                for (SortedArrayFilter<Bin> filter : filters) {
                    int[] eval = filter.evaluate();
                    if (current == null) {
                        current = eval;
                    } else if (eval != null) {
                        current = SortedArraySetOperations.intersectSortedArrays(current, eval);
                    }
                } // for
                return current;
            } else {
                throw new UnsupportedOperationException("Not yet implemented");
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("And(");
            sb.append("").append(first).append("");
            for (SortedArrayFilter<Bin> filter : filters) {
                sb.append(" ").append(filter);
            }
            sb.append(')');
            return sb.toString();
        }
    }

}
