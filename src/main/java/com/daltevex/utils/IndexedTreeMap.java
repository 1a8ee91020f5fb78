/*
 * Gives a TreeMap, sorted by the comparator passed in, the IndexedNavigableMap type without adding
 * behaviour.
 */
package com.daltevex.utils;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * A {@link TreeMap} as {@link IndexedNavigableMap}.
 */
public class IndexedTreeMap<K, V> extends TreeMap<K, V> implements IndexedNavigableMap<K, V> {

    public IndexedTreeMap(Comparator<? super K> comparator) {
        super(comparator);
    }
}
