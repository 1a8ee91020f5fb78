package com.daltevex.utils;

/**
 * An iterable that also gives its size and its elements by position.
 */
public interface RandomAccessIterable<T> extends Iterable<T> {
    int size();

    T get(int index);
}
