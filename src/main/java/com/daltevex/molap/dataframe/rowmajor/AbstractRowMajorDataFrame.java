/*
 * Keeps the row order of a mutable data frame in a list while subclasses store the cell values,
 * and offers nested query objects that filter rows by cells read through getValueAt. Each row
 * mutation edits the list, drops the cached row index so getRowIndex rebuilds it on its next call,
 * and then sends a change event naming the affected rows. Queries come from the shared query
 * builder or are chained from an existing query with and/or, and retrieve keeps the rows a query
 * matches in row order.
 */
package com.daltevex.molap.dataframe.rowmajor;

import com.daltevex.molap.dataframe.AbstractMutableDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.utils.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class AbstractRowMajorDataFrame<R, C, V> extends AbstractMutableDataFrame<R, C, V> implements RowMajorDataFrame<R, C, V> {

    /**
     * Protected so a subclass constructor can replace it, as HashMapRowMajorDataFrame does after
     * calling super with no columns.
     */
    protected UniqueIndex<C> columnIndex;

    /**
     * Lazily built cache of the row list; every mutation sets it to null so stale addresses are
     * never served.
     */
    private UniqueIndex<R> rowIndex;

    private List<R> rows = new ArrayList<R>();

    public AbstractRowMajorDataFrame(C... columns) {
        this.columnIndex = new DefaultUniqueIndex<C>(columns);
    }

    public Class getRowClass(R r) {
        return Object.class;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        if (rowIndex == null) {
            rowIndex = new DefaultUniqueIndex<R>(rows, true);
        }
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    public DataFrame join(Series origin, C[] shared) {
        return null;
    }

    public Series<C, ?> getRow(R row) {
        return null;
    }

    @Override
    public void addRow(R row) {
        // Duplicates are rejected only when assertions are enabled; with them off the same row is
        // appended a second time.
        assert !rows.contains(row);
        rows.add(row);
        rowIndex = null;

        // The event names only the added row and leaves the column list null.
        notifyDataFrameChanged(new DataFrameEvent<R, C>(Collections.<R>singletonList(row), null, false));
    }

    public void replaceRow(R oldRow, R newRow) {
        // The old row's address comes from getRowIndex, which rebuilds the index if a previous
        // change cleared it; the new row takes the same position, and the event names both rows.
        rows.set(getRowIndex().getAddress(oldRow), newRow);
        rowIndex = null;

        notifyDataFrameChanged(new DataFrameEvent<R, C>(Iterables.forArray(oldRow, newRow), null, false));
    }

    @Override
    public void addRow(int i, R row) {
        // The position follows List.add rules, so it must lie from 0 to the current row count or
        // an IndexOutOfBoundsException is thrown.
        rows.add(i, row);
        rowIndex = null;

        notifyDataFrameChanged(new DataFrameEvent<R, C>(Collections.<R>singletonList(row), null, false));
    }

    @Override
    public void addBeforeRow(R insertionPoint, R row) {
        // Inserting at the insertion point's address pushes it and later rows down one place: with
        // rows [a, b], addBeforeRow(b, x) gives [a, x, b].
        rows.add(getRowAddress(insertionPoint), row);
        rowIndex = null;

        notifyDataFrameChanged(new DataFrameEvent<R, C>(Collections.<R>singletonList(row), null, false));
    }

    @Override
    public void addAfterRow(R insertionPoint, R row) {
        // One past the insertion point's address: with rows [a, b], addAfterRow(b, x) gives [a, b,
        // x].
        rows.add(getRowAddress(insertionPoint) + 1, row);
        rowIndex = null;

        notifyDataFrameChanged(new DataFrameEvent<R, C>(Collections.<R>singletonList(row), null, false));
    }

    @Override
    public void remove(R row) {
        // Removes by the row's position as reported by getRowAddress.
        rows.remove(getRowAddress(row));
        rowIndex = null;

        notifyDataFrameChanged(new DataFrameEvent<R, C>(Collections.<R>singletonList(row), null, false));
    }

    /**
     * Linear scan over all rows; a query matching nothing yields an empty list rather than null.
     */
    public List<R> retrieve(Query<R, C, V> query) {
        List<R> result = new ArrayList<R>();
        for (R row : rows()) {
            if (query.matches(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * One builder per frame, created with the frame, so every query it makes reads cells from this
     * frame.
     */
    private QueryBuilder<R, C, V> queryBuilder = new DefaultQueryBuilder();

    public QueryBuilder<R, C, V> getQueryBuilder() {
        return queryBuilder;
    }

    /**
     * The private constructor means only the enclosing frame creates it; the queries it returns
     * are inner instances bound to that frame.
     */
    public class DefaultQueryBuilder implements QueryBuilder<R, C, V> {
        private DefaultQueryBuilder() {
        }

        public Query<R, C, V> equal(C column, V value) {
            return new Equal(column, value);
        }

        public Query<R, C, V> smallerThan(C column, V value) {
            return new SmallerThan(column, value, false);
        }

        public Query<R, C, V> smallerThanOrEqualTo(C column, V value) {
            return new SmallerThan(column, value, true);
        }

        public Query<R, C, V> greaterThan(C column, V value) {
            return new GreaterThan(column, value, false);
        }

        public Query<R, C, V> greaterThanOrEqualTo(C column, V value) {
            return new GreaterThan(column, value, true);
        }


        /**
         * The first two arguments are column keys holding each row's interval, the last two are
         * the fixed interval's bounds.
         */
        public Query<R, C, V> overlap(C start1, C end1, V start2, V end2) {
            return new Overlap(start1, end1, start2, end2);
        }

        /**
         * Delegates to q1, so the combination depends on q1's own and; for any AbstractQuery it is
         * a new And of both.
         */
        public Query<R, C, V> and(Query<R, C, V> q1, Query<R, C, V> q2) {
            return q1.and(q2);
        }

        public Query<R, C, V> or(Query<R, C, V> q1, Query<R, C, V> q2) {
            return q1.or(q2);
        }
    }

    /**
     * The condition factories here ignore this query and return a fresh single condition; only
     * and/or combine it with another query.
     */
    public abstract class AbstractQuery implements Query<R, C, V> {
        public Query<R, C, V> equal(C column, V value) {
            return new Equal(column, value);
        }

        public Query<R, C, V> smallerThan(C column, V value) {
            return new SmallerThan(column, value, false);
        }

        public Query<R, C, V> smallerThanOrEqualTo(C column, V value) {
            return new SmallerThan(column, value, true);
        }

        public Query<R, C, V> greaterThan(C column, V value) {
            return new GreaterThan(column, value, false);
        }

        public Query<R, C, V> greaterThanOrEqualTo(C column, V value) {
            return new GreaterThan(column, value, true);
        }

        /**
         * Chaining nests rather than flattens: q1.and(q2).and(q3) builds And(And(q1, q2), q3).
         */
        public Query<R, C, V> and(Query<R, C, V> query) {
            return new And(this, query);
        }

        public Query<R, C, V> or(Query<R, C, V> query) {
            return new Or(this, query);
        }
    }

    public class And extends AbstractQuery {

        private final Query<R, C, V>[] queries;

        /**
         * With no queries given, And matches every row and Or matches none, since the loops then
         * never run.
         */
        public And(Query<R, C, V>... queries) {
            this.queries = queries;
        }

        /**
         * Stops at the first query that fails, so later queries are not evaluated for that row.
         */
        public boolean matches(R row) {
            for (Query<R, C, V> query : queries) {
                if (!query.matches(row)) {
                    return false;
                }
            }
            return true;
        }
    }

    public class Or extends AbstractQuery {

        private final Query<R, C, V>[] queries;

        public Or(Query<R, C, V>... queries) {
            this.queries = queries;
        }

        /**
         * Stops at the first query that matches.
         */
        public boolean matches(R row) {
            for (Query<R, C, V> query : queries) {
                if (query.matches(row)) {
                    return true;
                }
            }
            return false;
        }
    }

    public class Equal extends AbstractQuery {
        private final C column;
        private final V value;

        public Equal(C column, V value) {
            this.column = column;
            this.value = value;
        }

        /**
         * A null value matches rows whose cell reads as null, which in HashMapRowMajorDataFrame
         * includes rows with nothing stored; otherwise equality is decided by value.equals on the
         * cell.
         */
        public boolean matches(R row) {
            if (value == null) {
                return getValueAt(row, column) == null;
            } else {
                return value.equals(getValueAt(row, column));
            }
        }
    }

    public class SmallerThan extends AbstractQuery {
        private final C column;
        private final V value;
        private final boolean valueInclusive;

        public SmallerThan(C column, V value, boolean valueInclusive) {
            this.column = column;
            this.value = value;
            this.valueInclusive = valueInclusive;
        }

        public boolean matches(R row) {
            if (value != null && value instanceof Comparable) {
                // The given value is the receiver, so a positive result means the cell is smaller.
                // Rows match when the cell is below value, or equal to it when inclusive. A null
                // or non-Comparable value never matches.
                int compareTo = ((Comparable) value).compareTo(getValueAt(row, column));

                // Example: value 10 and cell 7 give a positive result, so the row matches; cell 10
                // gives 0 and matches only when inclusive.
                if (valueInclusive) {
                    return compareTo >= 0;
                } else {
                    return compareTo > 0;
                }

            }

            return false;
        }
    }

    public class GreaterThan extends AbstractQuery {
        private final C column;
        private final V value;
        private final boolean valueInclusive;

        public GreaterThan(C column, V value, boolean valueInclusive) {
            this.column = column;
            this.value = value;
            this.valueInclusive = valueInclusive;
        }

        public boolean matches(R row) {
            if (value != null && value instanceof Comparable) {
                // The given value is the receiver, so a negative result means the cell is larger.
                // Rows match when the cell is above value, or equal to it when inclusive.
                int compareTo = ((Comparable) value).compareTo(getValueAt(row, column));

                // Example: value 10 and cell 12 give a negative result, so the row matches; cell
                // 10 gives 0 and matches only when inclusive.
                if (valueInclusive) {
                    return compareTo <= 0;
                } else {
                    return compareTo < 0;
                }

            }

            return false;
        }
    }


    public class Overlap extends AbstractQuery {
        private final C start1;
        private final C end1;
        private final V start2;
        private final V end2;

        public Overlap(C start1, C end1, V start2, V end2) {
            this.start1 = start1;
            this.end1 = end1;
            this.start2 = start2;
            this.end2 = end2;
        }

        /**
         * Both fixed bounds must be non-null and Comparable, otherwise no row matches. The test is
         * strict, so intervals that only touch do not overlap: a row interval [1, 5] against [5,
         * 9] passes 1 < 9 but fails 5 < 5.
         */
        public boolean matches(R row) {
            if ((start2 != null && start2 instanceof Comparable) &&
                    (end2 != null && end2 instanceof Comparable)) {
                // When both fixed bounds are Dates, the row's start and end cells are cast to
                // Date, so those columns must hold non-null Dates or the cast or before call
                // throws.
                if ((start2 instanceof Date) && (end2 instanceof Date)) {
                    Date s1 = (Date) getValueAt(row, start1);
                    Date e1 = (Date) getValueAt(row, end1);
                    Date s2 = (Date) start2;
                    Date e2 = (Date) end2;

                    return s1.before(e2) && s2.before(e1);
                } else {
                    Comparable s1 = (Comparable) getValueAt(row, start1);
                    Comparable e1 = (Comparable) getValueAt(row, end1);
                    Comparable s2 = (Comparable) start2;
                    Comparable e2 = (Comparable) end2;

                    return s1.compareTo(e2) < 0 && s2.compareTo(e1) < 0;

                }
            }

            return false;
        }


    }

}
