/*
 * Maps object keys to primitive int values over a HashMap of boxed Integers. Any method with an
 * int result returns noEntryValue in place of a missing value. No load factor is taken, so the
 * HashMap's default applies.
 */
package com.daltevex.molap.util;

import java.util.HashMap;

/**
 * Fallback implementation for Object and primitive integer values.
 */
public final class JCFObjectIntMap<K> implements ObjectIntMap<K> {

    private final HashMap<Object, Integer> map;

    private final int noEntryValue;

    public JCFObjectIntMap(int initialCapacity, int noEntryValue) {
        this.noEntryValue = noEntryValue;
        map = new HashMap<Object, Integer>(initialCapacity);
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public boolean containsValue(int value) {
        return map.containsValue(value);
    }

    /**
     * A stored value equal to noEntryValue looks the same as a missing key, so use containsKey to
     * tell them apart.
     */
    public int get(K key) {
        Integer value = map.get(key);

        if (value != null) {
            return value;
        }

        return noEntryValue;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * Returns the value the key held before, or noEntryValue when it was new.
     */
    public int put(K key, int value) {
        Integer put = map.put(key, value);

        if (put != null) {
            return put;
        }

        return noEntryValue;
    }

    public int remove(K key) {
        Integer removed = map.remove(key);

        if (removed != null) {
            return removed;
        }

        return noEntryValue;
    }

    public int size() {
        return map.size();
    }

    /**
     * If the key holds 5, adjusting by 2 stores and returns 7; for an absent key, put_amount is
     * stored as is, not adjusted. Sums wrap on int overflow.
     */
    public int adjustOrPutValue(K key, int adjust_amount, int put_amount) {
        if (map.containsKey(key)) {
            int value = map.get(key);

            value += adjust_amount;

            map.put(key, value);

            return value;
        } else {
            map.put(key, put_amount);

            return put_amount;
        }
    }

    /**
     * An absent key stays absent and the call returns false.
     */
    public boolean adjustValue(K key, int amount) {
        if (map.containsKey(key)) {
            int value = map.get(key);

            value += amount;

            map.put(key, value);

            return true;
        }

        return false;
    }
}
