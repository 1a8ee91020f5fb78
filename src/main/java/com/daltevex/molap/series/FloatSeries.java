/*
 * Float counterpart of DoubleSeries: a primitive float array with an optional presence mask, keyed
 * by positions 0 to length-1. get yields null for out-of-range or masked slots, and getDouble
 * widens the raw float. set writes a value and marks its slot present.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

/**
 * Used primitive data structures.
 */
public class FloatSeries
        extends AbstractSeries<Integer, Float>
        implements MutableSeries<Integer, Float> {

    private final Object name;
    /**
     * Null means all slots are present; otherwise there is one flag per value, with false meaning
     * missing.
     */
    private final boolean[] available;
    private final float[] values;

    private final UniqueIndex<Integer> index;

    public FloatSeries(final float[] values) {
        this.name = null;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = null;
    }

    public FloatSeries(final Object name, final float[] values) {
        this.name = name;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = null;
    }

    /**
     * Values {1f, 2f} with available {false, true} give get(0) = null and get(1) = 2.0f.
     */
    public FloatSeries(final float[] values, final boolean[] available) {
        this.name = null;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = available;
    }

    private FloatSeries(final float[] values, final UniqueIndex<Integer> index) {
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
        // Reports the boxed type, since the backing array holds primitives.
        return Float.class;
    }

    @Override
    public Float get(final Integer key) {
        // A null key throws NullPointerException on unboxing.
        final int intKey = (int) key;
        if (intKey < 0 || intKey >= values.length) {
            return null;
        }
        return isNull(intKey) ? null : values[intKey];
    }

    /**
     * Takes an int position directly and skips the range check that get performs.
     */
    public boolean isNull(final int key) {
        return available != null && !available[key];
    }

    /**
     * Widening keeps the float's binary value, so 0.1f reads back as 0.10000000149011612, not 0.1.
     * Masked slots are returned as stored.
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
    public void set(final Integer key, final Float value) {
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
    public <L> Series<L, Float> reindex(final L... keys) {
        return null;
    }

    @Override
    public Series<Integer, Float> head(final int count) {
        return reindex(index.head(count));
    }

    @Override
    public Series<Integer, Float> tail(final int count) {
        return reindex(index.tail(count));
    }

    public <K> Series<K, Float> reindex(final UniqueIndex<K> index) {
        return null;
    }
}
