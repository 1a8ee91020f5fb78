/*
 * Holds doubles in a primitive array with an optional boolean mask marking which slots are
 * present, keyed by positions 0 to length-1. get turns out-of-range keys and masked slots into
 * null, and getDouble reads the raw slot. set writes a value and marks its slot present.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

/**
 * Creates a series that contains primitive double values.
 *
 * Missing values are also supported.
 */
public class DoubleSeries
        extends AbstractSeries<Integer, Double>
        implements MutableSeries<Integer, Double> {

    private final Object name;
    /**
     * Runs parallel to values, and null means every slot is present. When given, it must be at
     * least as long as values.
     */
    private final boolean[] available;
    private final double[] values;
    
    private final UniqueIndex<Integer> index;

    public DoubleSeries(final double[] values) {
        this.name = null;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = null;
    }

    public DoubleSeries(final Object name, final double[] values) {
        this.name = name;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = null;
    }

    /**
     * Values {1.5, 2.0} with available {true, false} give get(0) = 1.5 and get(1) = null.
     */
    public DoubleSeries(final double[] values, final boolean[] available) {
        this.name = null;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = available;
    }

    private DoubleSeries(final double[] values, final UniqueIndex<Integer> index) {
        this.name = null;
        this.values = values;

        this.index = index;
        this.available = null;
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public Class getType() {
        return Double.class;
    }

    @Override
    public Double get(final Integer key) {
        // Unboxing makes a null key throw NullPointerException before the range check runs.
        final int intKey = (int) key;
        if (intKey < 0 || intKey >= values.length) {
            return null;
        }
        return isNull(intKey) ? null : values[intKey];
    }

    /**
     * Unlike get, there is no bounds check: a key beyond the mask throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isNull(final int key) {
        return available != null && !available[key];
    }

    /**
     * Ignores the mask and returns whatever is stored in a missing slot; an out-of-range key
     * throws.
     */
    public double getDouble(final Integer key) {
        return values[key];
    }

    @Override
    public Integer getKey(final int i) {
        return index.getKey(i);
    }

    @Override
    public int size() {
        return index.getSize();
    }

    @Override
    public int getAddress(final Integer key) {
        return index.getAddress(key);
    }

    @Override
    public void set(final Integer key, final Double value) {
        // A written value marks its slot present. A null value throws NullPointerException on
        // unboxing.
        values[key] = value;
        if (available != null) available[key] = true;
    }

    @Override
    public Iterable<Integer> keys() {
        return index.keys();
    }

    @Override
    public <L> Series<L, Double> reindex(final L... keys) {
        return null;
    }

    @Override
    public Series<Integer, Double> head(final int count) {
        return reindex(index.head(count));
    }

    @Override
    public Series<Integer, Double> tail(final int count) {
        return reindex(index.tail(count));
    }

    public <K> Series<K, Double> reindex(final UniqueIndex<K> index) {
        return null;
    }
}
