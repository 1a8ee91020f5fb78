/*
 * Holds int values keyed by position, with an optional flag array that marks which positions hold
 * a value, so a column without nulls carries no flag array. Boxed input is unboxed once in the
 * constructor, and reads then go through get, which checks bounds and the flags. Keys come from a
 * UniqueIndex built over 0 to length minus one, and size, getKey, getAddress and keys delegate to
 * it.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.Arrays;

/**
 * @see DoubleSeries
 */
public class IntegerSeries extends AbstractSeries<Integer, Integer> implements MutableSeries<Integer, Integer> {

    private final Object name;
    /**
     * Null when no slot is null; otherwise false at a position means null there, and both isNull
     * and set read it.
     */
    private final boolean[] available;
    private final int[] values;
    private final UniqueIndex<Integer> index;

    public IntegerSeries(Integer[] values) {
        this.name = null;
        // non-null values by default, initialize available only if needed
        this.values = new int[values.length];
        // The flag array is made at the first null only: Arrays.fill marks the earlier slots
        // present and each later slot is set on its own. For {5, null, 7}, values become {5, 0, 7}
        // and available becomes {true, false, true}; with no nulls, available stays null.
        boolean[] available = null;
        for (int i = 0; i < values.length; i++) {
            Integer value = values[i];
            if (value != null) {
                this.values[i] = value.intValue();
                if (available != null) available[i] = true;
            } else {
                if (available == null) {
                    available = new boolean[values.length];
                    Arrays.fill(available, true);
                }
                available[i] = false;
            }
        }
        this.available = available;
        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
    }

    public IntegerSeries(int[] values, boolean[] available) {
        this.name = null;
        this.values = values;
        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = available;
    }

    public IntegerSeries(Object name, int[] values, boolean[] available) {
        this.name = name;
        this.values = values;
        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
        this.available = available;
    }

    private IntegerSeries(int[] values, boolean[] available, UniqueIndex<Integer> index) {
        this.name = null;
        this.values = values;
        this.index = index;
        this.available = available;
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public Class getType() {
        return Integer.class;
    }

    @Override
    public Integer get(Integer key) {
        // A key out of range gives null rather than an exception, and a null key fails when it is
        // unboxed.
        if (key < 0 || key >= values.length) {
            return null;
        }
        return isNull(key) ? null : values[key];
    }

    public boolean isNull(int key) {
        return available != null ? !available[key] : false;
    }

    /**
     * Skips the bounds check and the null flags, so a null slot returns the int stored there,
     * which is 0 if it came from the boxed constructor.
     */
    public int getInt(Integer key) {
        return values[key];
    }

    @Override
    public Integer getKey(int i) {
        return (Integer) index.getKey(i);
    }

    @Override
    public int size() {
        return index.getSize();
    }

    @Override
    public int getAddress(Integer key) {
        return index.getAddress(key);
    }

    @Override
    public void set(Integer key, Integer value) {
        // A null is refused when there is no flag array to record it; otherwise a null clears the
        // flag and leaves the old long in place, and the key is used as a raw array position.
        if (value == null && available == null) throw new IllegalStateException("Null value not allowed");
        if (available != null) available[key] = value != null;
        if (value != null) values[key] = value;
    }

    @Override
    public Iterable<Integer> keys() {
        return index.keys();
    }

    @Override
    public <L> Series<L, Integer> reindex(L... keys) {
        return null;
    }

    @Override
    public Series<Integer, Integer> head(int count) {
        return reindex(index.head(count));
    }

    @Override
    public Series<Integer, Integer> tail(int count) {
        return reindex(index.tail(count));
    }

    public <K> Series<K, Integer> reindex(UniqueIndex<K> index) {
        return null;
    }

}
