package com.daltevex.utils;

import java.util.NavigableMap;

/**
 * A sorted map over which the binning dimensions look up key ranges, such as every word that
 * starts with a prefix.
 */
public interface IndexedNavigableMap<K, V> extends NavigableMap<K, V> {
}
