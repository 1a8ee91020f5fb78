/*
 * Filters rows by a from/to range over the values of one column. filterRange and filterAll set or
 * clear both bounds and schedule an update. updateFilter then recomputes the matching row
 * addresses and reports newly filtered and unfiltered rows to the callback through lazily
 * evaluated iterables. The range is active only while both bounds are non-null. When from is
 * greater than to, the filter keeps values outside the gap between them instead of inside.
 * Binning, reduction and indexing are no-ops here.
 */
package com.daltevex.molap.subset;

import com.daltevex.molap.series.Series;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.util.Date;

/**
 * Default {@link OrdinalDimension} implementation.
 */
public class DefaultOrdinalDimension<Row, Column, Value> extends AbstractDimension<Row> implements OrdinalDimension<Row, Column, Value> {
    private SubsetDataFrame<Row, Column, Value> dataFrame;
    private final Column column;
    private final FilteringCallback<Row> filteringCallback;

    private int[] activeIndices;
    /**
     * Both bounds null means no range; a single null bound also leaves the dimension inactive.
     */
    private Value from = null;
    private Value to = null;

    public DefaultOrdinalDimension(SubsetDataFrame<Row, Column, Value> dataFrame, Column column, FilteringCallback<Row> filteringCallback) {
        this.dataFrame = dataFrame;
        this.column = column;
        this.filteringCallback = filteringCallback;

        // With no range set yet, this leaves activeIndices null.
        updateActiveIndices();
    }

    @Override
    public String getName() {
        return column.toString();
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
    public Value getFrom() {
        return from;
    }

    @Override
    public Value getTo() {
        return to;
    }

    @Override
    public void filterRange(Value from, Value to) {
        // Both bounds are stored before the scheduled update recomputes the rows.
        this.from = from;
        this.to = to;
        scheduleUpdateFilter();
    }

    public boolean isActive() {
        return from != null && to != null;
    }

    @Override
    public void filterAll() {
        this.from = null;
        this.to = null;
        scheduleUpdateFilter();
    }

    @Override
    public Value getValue(Row row) {
        return dataFrame.getValueAt(row, column);
    }

    @Override
    protected synchronized void updateFilter() {
        // Captured before recomputing so the suppliers can compare old against new when the event
        // is read.
        final int[] oldIndices = activeIndices;
        final int[] newIndices = updateActiveIndices();

        filteringCallback.filteringChanged(new FilteringEvent<Row>(this,
                new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
                    @Override
                    public int[] get() {
                        return dataFrame.computeFiltered(oldIndices, newIndices);
                    }
                }),
                new IndicesIterable<Row>(dataFrame.getUnfilteredDataFrame(), new IndicesSupplier() {
                    @Override
                    public int[] get() {
                        return dataFrame.computeUnfiltered(oldIndices, newIndices);
                    }
                })));
    }

    public int[] updateActiveIndices() {
        // With an inactive range, activeIndices is null rather than an array of all rows.
        if (from != null && to != null) {
            Series<Row, Value> series = dataFrame.getUnfilteredDataFrame().getColumn(column);
            TIntList list = new TIntArrayList();
            for (Row key : series.keys()) {

                    int index = series.getAddress(key);
                    Value value = series.get(key);
                    // Null cells never match, and values that are not a Number, Date or Comparable
                    // are skipped.
                    if (value != null) {
                        if (value instanceof Number) {
                            Number number = (Number) value;
                            double dValue = number.doubleValue();
                            double dFrom = ((Number) from).doubleValue();
                            double dTo = ((Number) to).doubleValue();

                            // In normal order the closed range is kept; in reversed order it
                            // wraps. Example: from 10 and to 2 keeps 11 and 1 but drops 5, 10 and
                            // 2.
                            if (dFrom <= dTo) {
                                if (dValue >= dFrom && dValue <= dTo) {
                                    list.add(index);
                                }
                            } else {
                                if (dValue > dFrom || dValue < dTo) {
                                    list.add(index);
                                }
                            }
                        } else if (value instanceof Date) {

                            Date date = (Date) value;

                            if (from instanceof Date && to instanceof Date) {
                                Date dFrom = (Date) from;
                                Date dTo = (Date) to;

                                // When to is not before from, the range is inclusive. Otherwise the row
                                // is kept only if the date is after from or before to.
                                if (!dFrom.after(dTo)) {
                                    if (!(date.compareTo(dFrom) < 0 || date.compareTo(dTo) > 0)) {
                                        list.add(index);
                                    }
                                } else {
                                    if (!(date.compareTo(dFrom) <= 0 && date.compareTo(dTo) >= 0)) {
                                        list.add(index);
                                    }
                                }
                            } else if (from instanceof Number && to instanceof Number) {
                                // Numeric bounds on a date column are compared with the date's
                                // millisecond time, using the same inclusive and wrapped rules.
                                double dFrom = ((Number) from).doubleValue();
                                double dTo = ((Number) to).doubleValue();

                                if (dFrom <= dTo) {
                                    if (!(Double.compare(date.getTime(), dFrom) < 0 || Double.compare(date.getTime(), dTo) > 0)) {
                                        list.add(index);
                                    }
                                } else {
                                    if (!(Double.compare(date.getTime(), dFrom) <= 0 && Double.compare(date.getTime(), dTo) >= 0)) {
                                        list.add(index);
                                    }
                                }
                            }
                        } else if (value instanceof Comparable) {
                            try {
                                // Unchecked casts; if a value cannot be compared with the bounds,
                                // the exception is printed and the row is left out.
                                Comparable<Value> dValue = (Comparable<Value>) value;
                                Comparable<Value> dFrom = (Comparable<Value>) from;
                                Comparable<Value> dTo = (Comparable<Value>) to;

                                // The same inclusive or wrapped rule as for numbers, chosen by
                                // comparing from with to.
                                if (dFrom.compareTo(to) <= 0) {
                                    if (dValue.compareTo(from) >= 0 && dValue.compareTo(to) <= 0) {
                                        list.add(index);
                                    }
                                } else {
                                    if (dValue.compareTo(from) > 0 || dValue.compareTo(to) < 0) {
                                        list.add(index);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }

            // Addresses are listed in the order the column's series yields its keys.
            activeIndices = list.toArray();
        } else {
            activeIndices = null;
        }
        return activeIndices;
    }
}
