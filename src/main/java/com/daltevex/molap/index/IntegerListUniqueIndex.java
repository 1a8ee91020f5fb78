package com.daltevex.molap.index;

import com.daltevex.utils.Iterables;

import gnu.trove.map.TIntIntMap;
import gnu.trove.map.hash.TIntIntHashMap;

import java.util.Arrays;

/**
 * A mapping of integers to integers based on an ordered list. Duplicates in the list are <i>not</i> allowed.
 */
public class IntegerListUniqueIndex extends AbstractUniqueIndex<Integer> {
    private final Lazy lazy;
    private final int[] list;

    /**
     * The array is kept as given, so the map built on first lookup reflects its contents at that
     * time.
     */
    public IntegerListUniqueIndex(int[] keys) {
        this.list = keys;
        this.lazy = new Lazy();
    }

    /**
     * Returns if {@code key} is covered by this index.
     *
     * @param key Key
     * @return If {@code key} is covered by this index.
     */
    public boolean contains(Integer key) {
        return lazy.getIndex().containsKey(key);
    }

    /**
     * Returns the address of {@code key} in this index.
     *
     * @param key Key
     * @return Address of {@code key} in this index.
     */
    public int getAddress(Integer key) {
        final TIntIntMap index = lazy.getIndex();
        return index.containsKey(key) ? index.get(key) : -1;
    }

    /**
     * Returns an iterable with all keys in this index in the index order.
     *
     * @return all keys in this index in the index order
     */
    public Iterable<Integer> keys() {
        return Iterables.forIntArray(list);
    }

    public Integer getKey(int i) {
        if (i >= 0 && i < getSize()) {
            return list[i];
        }
        return null;
    }

    public int getSize() {
        return list.length;
    }

    @Override
    public UniqueIndex<Integer> head(int count) {
        // Count is capped at the list length, so head(10) of three keys returns all three.
        return new IntegerListUniqueIndex(Arrays.copyOf(list, Math.min(list.length, count)));
    }

    @Override
    public UniqueIndex<Integer> tail(int count) {
        return new IntegerListUniqueIndex(Arrays.copyOfRange(list, list.length - count, list.length));
    }

    @Override
    public UniqueIndex<Integer> keepAddresses(int[] addresses) {
        // Keys are picked by position: list [5, 7, 9] with addresses [2, 0] gives [9, 5].
        final int[] keys = new int[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            keys[i] = list[addresses[i]];
        }
        return new IntegerListUniqueIndex(keys);
    }

    /**
     * Lazily constructed fields.
     */
    private class Lazy {
        private TIntIntMap index;


        public Lazy() {
        }

        /**
         * Synchronized so concurrent first callers see one map built once. If a key repeats, put
         * leaves it at its last position.
         */
        public synchronized TIntIntMap getIndex() {
            if (index == null) {
                index = new TIntIntHashMap(list.length);
                for (int i = 0; i < list.length; i++) {
                    int key = list[i];
                    index.put(key, i);
                }
            }
            return index;
        }
    }
}
