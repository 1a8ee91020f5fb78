/*
 * Decodes values from a short pointer per position into a shared dictionary array, so repeated
 * values are stored once. Keys map through a UniqueIndex over 0 to the pointer count minus one. A
 * negative pointer reads as null, and set is rejected.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

public class ShortDictionarySeries<V> extends AbstractSeries<Integer, V> implements MutableSeries<Integer, V> {

    private final Object name;
    private final V[] dictionary;
    private final short[] pointers;
    private final UniqueIndex<Integer> index;

    public ShortDictionarySeries(Object name, V[] dictionary, final short[] pointers) {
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
        // Uses the array's runtime component type, so a String[] dictionary reports String.class.
        return dictionary.getClass().getComponentType();
    }

    @Override
    public V get(final Integer key) {
        // For dictionary {"a","b"} and pointers {1,-1,0}: get(0) gives "b", get(1) gives null,
        // get(2) gives "a", and a key without an address gives null.
        final int index = this.index.getAddress(key);
        if (index >= 0) {
            final short pointer = pointers[index];
            // a negative pointer stands for a null value
            if (pointer >= 0) {
                return dictionary[pointer];
            }
        }
        return null;
    }

    @Override
    public void set(Integer key, V value) {
        throw new UnsupportedOperationException();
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
    public Iterable<Integer> keys() {
        return index.keys();
    }

    @Override
    public <L> Series<L, V> reindex(L... keys) {
        return null;
    }

    @Override
    public Series<Integer, V> head(int count) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Series<Integer, V> tail(int count) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
