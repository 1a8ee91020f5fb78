/*
 * Adapts ObjectIntMap onto one Trove TObjectIntHashMap by handing every call straight to it, so
 * each result, including the no-entry value for absent keys, is Trove's own.
 */
package com.daltevex.molap.util;

import gnu.trove.map.hash.TObjectIntHashMap;

/**
 * Trove implementation for Object and primitive integer values.
 */
public final class TroveObjectIntMap<K> implements ObjectIntMap<K> {

    private final TObjectIntHashMap<K> map;

    /**
     * noEntryValue is what get, put and remove return for a key with no entry, so callers cannot
     * tell it from a stored equal value.
     */
    public TroveObjectIntMap(int initialCapacity, float loadFactor, int noEntryValue) {
        map = new TObjectIntHashMap<K>(initialCapacity, loadFactor, noEntryValue);
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public int get(K key) {
        return map.get(key);
    }

    public int put(K key, int value) {
        return map.put(key, value);
    }

    public int remove(K key) {
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    /**
     * Adds adjust_amount to an existing key's value or stores put_amount for a new key, and
     * returns the value now held.
     */
    public int adjustOrPutValue(K key, int adjust_amount, int put_amount) {
        return map.adjustOrPutValue(key, adjust_amount, put_amount);
    }

    /**
     * Returns false and stores nothing when the key is absent.
     */
    public boolean adjustValue(K key, int amount) {
        return map.adjustValue(key, amount);
    }
}
