/*
 * Builds iterables from arrays and other iterables: a list view of an object array, a boxing pass
 * over an int array, a filter and a concatenation. Each call to iterator() starts a fresh pass.
 * The filter reads one element ahead, and the concatenation copies every element when the pass
 * starts.
 */
package com.daltevex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Lazy views over arrays and other iterables.
 */
public class Iterables {

    private Iterables() {
    }

    public interface Condition<T> {
        boolean apply(T element);
    }

    @SafeVarargs
    public static <T> Iterable<T> forArray(T... elements) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to the
        // array's elements show up during iteration.
        return Arrays.asList(elements);
    }

    public static Iterable<Integer> forIntArray(final int[] values) {
        return new Iterable<Integer>() {
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    private int i = 0;

                    public boolean hasNext() {
                        return i < values.length;
                    }

                    public Integer next() {
                        if (i >= values.length) {
                            throw new NoSuchElementException();
                        }
                        // Boxes the int and then advances; the array is read at each call, so a
                        // value changed before it is reached is seen.
                        return values[i++];
                    }
                };
            }
        };
    }

    /**
     * The elements of iterable for which condition applies, in their order.
     */
    public static <T> Iterable<T> conditional(final Iterable<T> iterable, final Condition<? super T> condition) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                final Iterator<T> iterator = iterable.iterator();
                return new Iterator<T>() {
                    private T next;
                    // This initialiser runs advance() right away, so the first match is found when
                    // iterator() is called rather than at the first hasNext(). With 1,2,3,4 and an
                    // even test, 1 is skipped and next holds 2.
                    private boolean hasNext = advance();

                    private boolean advance() {
                        while (iterator.hasNext()) {
                            T element = iterator.next();
                            if (condition.apply(element)) {
                                next = element;
                                return true;
                            }
                        }
                        return false;
                    }

                    public boolean hasNext() {
                        return hasNext;
                    }

                    public T next() {
                        if (!hasNext) {
                            throw new NoSuchElementException();
                        }
                        T result = next;
                        // Fetching the following match before returning keeps hasNext exact. With
                        // 1,2,3,4, returning 2 moves next to 4, and returning 4 leaves hasNext
                        // false. The condition therefore runs on an element before the caller asks
                        // for it.
                        hasNext = advance();
                        return result;
                    }
                };
            }
        };
    }

    /**
     * The elements of each iterable in turn.
     */
    @SafeVarargs
    public static <T> Iterable<T> concatenate(final Iterable<? extends T>... iterables) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                // Each pass copies all elements into a new list, so it sees the contents at that
                // moment and not changes made during the pass.
                List<T> elements = new ArrayList<T>();
                for (Iterable<? extends T> iterable : iterables) {
                    for (T element : iterable) {
                        elements.add(element);
                    }
                }
                return elements.iterator();
            }
        };
    }
}
