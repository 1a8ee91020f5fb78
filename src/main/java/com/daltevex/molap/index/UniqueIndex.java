package com.daltevex.molap.index;

/**
 * An ordered map between unique keys and their addresses.
 */
public interface UniqueIndex<K> {

    boolean contains(K key);

    /**
     * The key's address, or -1 when the index does not cover it.
     */
    int getAddress(K key);

    /**
     * The key at position i, in index order.
     */
    K getKey(int i);

    int getSize();

    /**
     * The keys in index order.
     */
    Iterable<K> keys();

    UniqueIndex<K> head(int count);

    UniqueIndex<K> tail(int count);

    UniqueIndex<K> keepAddresses(int[] addresses);

    UniqueIndex<K> union(UniqueIndex<K> other);

    UniqueIndex<K> intersection(UniqueIndex<K> other);

    UniqueIndex<K> difference(UniqueIndex<K> other);
}
