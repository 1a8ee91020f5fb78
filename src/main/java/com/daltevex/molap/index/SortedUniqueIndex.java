/*
 * Keeps keys in a TreeMap, so they are held in sorted order, while each key's address stays its
 * position in the constructor's argument array. A duplicate key throws IllegalStateException.
 */
package com.daltevex.molap.index;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * A sorted index.
 */
public class SortedUniqueIndex<K> extends AbstractUniqueIndex<K> {
    /**
     * Key to its position in the constructor's arguments; head and tail share views of this map.
     */
    private final NavigableMap<K, Integer> index;

    /**
     * Create a sorted index for a set of keys.
     *
     * @param keys Keys
     */
    public SortedUniqueIndex(K... keys) {
        this.index = new TreeMap<K, Integer>();
        for (int i = 0; i < keys.length; i++) {
            K key = keys[i];
            if (index.containsKey(key)) {
                throw new IllegalStateException("Index not unique");
            }
            index.put(key, i);
        }
    }

    private SortedUniqueIndex(NavigableMap<K, Integer> index) {
        this.index = index;
    }

    public boolean contains(K key) {
        return index.containsKey(key);
    }

    public int getAddress(K key) {
        // A missing key gives -1, as in the other indexes.
        final Integer address = index.get(key);
        return address != null ? address : -1;
    }

    /**
     * Walks count keys in ascending order and keeps the map view up to the last one, inclusive, so
     * addresses are unchanged. A count larger than the size throws NoSuchElementException.
     */
    @Override
    public UniqueIndex<K> head(int count) {
        java.util.Iterator<K> iterator = index.navigableKeySet().iterator();
        K to = null;
        for (int i = 0; i < count; i++) {
            to = iterator.next();
        }
        return new SortedUniqueIndex<K>(this.index.headMap(to, true));
    }

    /**
     * Same as head but from the largest key down, keeping the view from the count-th largest key
     * upward.
     */
    @Override
    public UniqueIndex<K> tail(int count) {
        java.util.Iterator<K> iterator = index.navigableKeySet().descendingIterator();
        K from = null;
        for (int i = 0; i < count; i++) {
            from = iterator.next();
        }
        return new SortedUniqueIndex<K>(this.index.tailMap(from, true));
    }

    @Override
    public UniqueIndex<K> keepAddresses(int[] addresses) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public K getKey(int i) {
        return null;
    }

    public int getSize() {
        return index.size();
    }
}
