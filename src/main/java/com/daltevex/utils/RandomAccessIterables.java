/*
 * Adapts a List to RandomAccessIterable by passing size, get and iterator straight to it. The view
 * therefore follows later changes to the list, and get fails the way the list's own get does.
 */
package com.daltevex.utils;

import java.util.Iterator;
import java.util.List;

public class RandomAccessIterables {

    private RandomAccessIterables() {
    }

    /**
     * A live view of the list.
     */
    public static <T> RandomAccessIterable<T> forList(final List<T> list) {
        return new RandomAccessIterable<T>() {
            public int size() {
                return list.size();
            }

            public T get(int index) {
                return list.get(index);
            }

            public Iterator<T> iterator() {
                return list.iterator();
            }
        };
    }
}
