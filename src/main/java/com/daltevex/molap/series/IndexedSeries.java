/*
 * Pairs an object array with a UniqueIndex that maps arbitrary keys to array positions. Each
 * lookup goes from key to address to array slot. head and tail keep the full array while narrowing
 * the index.
 */
package com.daltevex.molap.series;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

public class IndexedSeries<K, V>
        extends AbstractSeries<K, V> {

    private final V[] values;
    private final UniqueIndex<K> index;
    private final Object name;

    /**
     * The key array is handed to DefaultUniqueIndex, which decides each key's address into values.
     */
    public IndexedSeries(final Object name, final V[] values, final K[] keys) {
        this.name = name;
        this.values = values;

        this.index = new DefaultUniqueIndex<K>(keys);
    }

    public IndexedSeries(final Object name, final V[] values, final UniqueIndex<K> index) {
        this.name = name;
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
    public V get(final K key) {
        int index = this.index.getAddress(key);

        // A negative address means the key is absent and gives null. A stored null value also
        // gives null, so the two cases look the same to callers.
        if (index >= 0) {
            return values[index];
        }

        return null;
    }

    @Override
    public K getKey(final int i) {
        return index.getKey(i);
    }

    @Override
    public int size() {
        return index.getSize();
    }

    @Override
    public int getAddress(final K key) {
        return index.getAddress(key);
    }

    @Override
    public Iterable<K> keys() {
        return index.keys();
    }

    @Override
    public <L> Series<L, V> reindex(final L... keys) {
        return null;
    }

    @Override
    public Series<K, V> head(final int count) {
        // For a series named x, the result is named "head(x)". The values array is passed whole,
        // so the narrowed index's addresses are applied to the full array.
        return new IndexedSeries<K, V>("head(" + getName() + ")", values, index.head(count));
    }

    @Override
    public Series<K, V> tail(final int count) {
        return new IndexedSeries<K, V>("tail(" + getName() + ")", values, index.tail(count));
    }
}
