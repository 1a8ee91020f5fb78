package com.daltevex.molap.util;

/**
 * A map from objects to primitive int values.
 */
public interface ObjectIntMap<K> {

    void clear();

    boolean containsKey(K key);

    int get(K key);

    int put(K key, int value);

    int remove(K key);

    int size();

    int adjustOrPutValue(K key, int adjust_amount, int put_amount);

    boolean adjustValue(K key, int amount);
}
