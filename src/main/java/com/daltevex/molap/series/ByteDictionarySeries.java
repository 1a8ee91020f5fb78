/*
 * Stores a column of values as one signed byte per row, each byte pointing into a shared
 * dictionary array, with row keys 0 to length-1. A negative byte marks a missing value, and writes
 * through set are refused.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

public class ByteDictionarySeries<V>
        extends AbstractSeries<Integer, V>
        implements MutableSeries<Integer, V> {

    private final Object name;
    private final V[] dictionary;
    /**
     * Because the bytes are signed, only dictionary positions 0 to 127 can be reached.
     */
    private final byte[] pointers;

    private final UniqueIndex<Integer> index;

    public ByteDictionarySeries(final Object name, final V[] dictionary, final byte[] pointers) {
        this.name = name;
        this.dictionary = dictionary;
        this.pointers = pointers;

        this.index = new IntegerRangeUniqueIndex(0, pointers.length - 1);
    }

    @Override
    public Object getName() {
        return name;
    }

    @Override
    public Class getType() {
        return dictionary.getClass().getComponentType();
    }

    @Override
    public V get(final Integer key) {
        // With dictionary {"x","y"} and pointers {1,-1,0}, keys 0, 1 and 2 give "y", null and "x".
        // A negative address from the index also gives null.
        int index = this.index.getAddress(key);

        if (index >= 0) {
            final byte pointer = pointers[index];
            return pointer >= 0 ? dictionary[pointer] : null;
        }

        return null;
    }

    @Override
    public void set(final Integer key, final V value) {
        // Always throws, so this series is read-only even though it implements MutableSeries.
        throw new UnsupportedOperationException();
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
    public Iterable<Integer> keys() {
        return index.keys();
    }

    @Override
    public <L> Series<L, V> reindex(final L... keys) {
        return null;
    }

    @Override
    public Series<Integer, V> head(final int count) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Series<Integer, V> tail(final int count) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
