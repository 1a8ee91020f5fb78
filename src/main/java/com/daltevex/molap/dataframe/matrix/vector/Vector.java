package com.daltevex.molap.dataframe.matrix.vector;

/**
 * Numbers by key, in key order.
 */
public interface Vector<K> {

    int size();

    K getKey(int index);

    boolean isAvailable(K key);

    double getDouble(K key);
}
