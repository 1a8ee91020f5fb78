/*
 * Wraps an object array as a series keyed by positions 0 to length-1. Reads and writes go straight
 * to the array by key, while key iteration, size and addresses come from an integer range index.
 * head and tail wrap the same array in an IndexedSeries with a narrower index.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

/**
 * For getAddress operations, use IndexedSeries instead, if possible, for better performance.
 * @see com.daltevex.molap.series.IndexedSeries
 */
public class DefaultSeries<V>
        extends AbstractSeries<Integer, V>
        implements MutableSeries<Integer, V> {

    private final Object name;
    private final V[] values;
    private final UniqueIndex<Integer> index;

    public DefaultSeries(final V[] values) {
        this.name = null;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
    }

    public DefaultSeries(final Object name, final V[] values) {
        this.name = name;
        this.values = values;

        this.index = new IntegerRangeUniqueIndex(0, values.length - 1);
    }

    /**
     * Pairs an array with any integer index; the series created this way has a null name.
     */
    private DefaultSeries(final V[] values, final UniqueIndex<Integer> index) {
        this.name = null;
        this.values = values;
        this.index = index;
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public Class getType() {
        return values.getClass().getComponentType();
    }

    @Override
    public V get(final Integer key) {
        // The bounds check is against the array, not the index, so any in-range position can be
        // read. A null key throws NullPointerException on unboxing.
        if (key < 0 || key >= values.length) {
            return null;
        }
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
    public void set(final Integer key, final V value) {
        // There is no bounds check, so a key outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        values[key] = value;
    }

    @Override
    public Iterable<Integer> keys() {
        return index.keys();
    }

    @Override
    public <L> Series<L, V> reindex(final L... keys) {
        return null;
    }

    @Override
    public Series<Integer, V> head(final int count) {
        // index.head returns a UniqueIndex, so this call resolves to the reindex(UniqueIndex)
        // overload below rather than the varargs one.
        return reindex(index.head(count));
    }

    @Override
    public Series<Integer, V> tail(final int count) {
        return reindex(index.tail(count));
    }

    public <K> Series<K, V> reindex(final UniqueIndex<K> index) {
        // Passes the same values array, so later set calls on this series show through the new
        // one, which keeps this series' name.
        return new IndexedSeries(getName(), values, index);
    }

}
