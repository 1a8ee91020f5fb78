/*
 * Maps each integer in the closed range from..to to an address by subtracting from, so no key
 * storage is needed. For example, with from 3 and to 7 the key 5 has address 2 and the size is 5.
 */
package com.daltevex.molap.index;

import java.util.Iterator;

/**
 * A mapping between continuous integers. Addresses are not stored, they are calculated.
 */
public final class IntegerRangeUniqueIndex extends AbstractUniqueIndex<Integer> {
    private final int from;
    private final int to;

    public IntegerRangeUniqueIndex(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getAddress(Integer key) {
        final int k = key;
        // A key outside the range gives -1; for the range 3..7, the key 8 gives -1.
        return contains(k) ? k - from : -1;
    }

    @Override
    public UniqueIndex<Integer> head(int count) {
        // The first count keys: head(2) on 3..7 gives 3..4.
        return new IntegerRangeUniqueIndex(from, from + count - 1);
    }

    @Override
    public UniqueIndex<Integer> tail(int count) {
        // The last count keys: tail(2) on 3..7 gives 6..7.
        return new IntegerRangeUniqueIndex(to - count + 1, to);
    }

    public boolean contains(Integer key) {
        return key >= from && key <= to;
    }

    public boolean contains(int key) {
        return key >= from && key <= to;
    }

    public Integer getKey(int i) {
        // Computed as from + i without a range check, so an address past the end still yields a
        // number.
        return from + i;
    }

    /**
     * Returns all keys in this index in the index order.
     *
     * @return all keys in this index.
     */
    public Iterable<Integer> keys() {
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    int i = from;

                    @Override
                    public boolean hasNext() {
                        return i <= to;
                    }

                    @Override
                    public Integer next() {
                        return i++;
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    public int getSize() {
        return to - from + 1;
    }

    /**
     * The chosen keys need not be contiguous, so the result is a list index. For 3..7, addresses
     * {0, 4} give the keys {3, 7}.
     */
    @Override
    public UniqueIndex<Integer> keepAddresses(int[] addresses) {
        final int[] keys = new int[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            keys[i] = from + addresses[i];
        }
        return new IntegerListUniqueIndex(keys);
    }

    @Override
    public String toString() {
        return "IntegerRangeUniqueIndex{" +
                "from=" + from +
                ", to=" + to +
                '}';
    }
}
