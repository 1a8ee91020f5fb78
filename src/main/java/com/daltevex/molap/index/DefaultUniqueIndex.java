package com.daltevex.molap.index;

import com.daltevex.molap.util.CollectionFactory;
import com.daltevex.molap.util.ObjectIntMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An index implemented by a {@link ObjectIntMap}.
 */
public class DefaultUniqueIndex<K> extends AbstractUniqueIndex<K> {
    /**
     * Lazy populated members
     */
    private final Lazy lazy;

    /**
     * Create an index for a list of keys.
     *
     * @param keys        list of keys
     * @param includeNull should null be included in this index?
     */
    public DefaultUniqueIndex(Iterable<K> keys, boolean includeNull) {
        // Addresses are counted over accepted keys in first-seen order. Without includeNull, [a,
        // null, a, b] gives a→0 and b→1.
        final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap(10, 0.5f, -1);
        final java.util.List<K> list = new ArrayList<K>();
        int i = 0;
        for (K key : keys) {
            if ((includeNull || key != null) && !index.containsKey(key)) {
                index.put(key, i);
                list.add(key);
                i++;
            }
        }
        lazy = new Lazy() {

            protected ObjectIntMap<K> createIndex() {
                return index;
            }

            protected List<K> createList() {
                return list;
            }
        };
    }

    /**
     * Create an index for a list of keys.
     * <p/>
     * Keys in the input list will not be duplicated.
     *
     * @param keys List of keys.
     */
    public DefaultUniqueIndex(final List<K> keys) {
        // Nothing is built until first use. The given list is kept as the key list, so its
        // contents at first access decide the addresses, and a repeated key gets only its first
        // address.
        lazy = new Lazy() {
            protected ObjectIntMap<K> createIndex() {
                final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap(keys.size(), 0.5f, -1);
                int i = 0;
                for (K key : keys) {
                    if (!index.containsKey(key)) {
                        index.put(key, i);
                        i++;
                    }
                }
                return index;
            }

            protected List<K> createList() {
                return keys;
            }
        };
    }

    /**
     * Create an index for a list of keys.
     *
     * @param keys Keys. Duplicates can be removed.
     */
    public DefaultUniqueIndex(K... keys) {
        this(Duplicate.UseFirst, keys);
    }

    /**
     * Create an index for a set of keys.
     *
     * @param duplicate How to process duplicate keys in the input set
     * @param keys      Keys
     */
    public DefaultUniqueIndex(Duplicate duplicate, K... keys) {
        // The address is the key's position in the array, not a count of distinct keys. UseLast
        // with [a, b, a] maps a→2 and b→1 and lists [a, b, a]. RemoveFirst with the same input
        // lists [b, a].
        final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap((keys != null) ? keys.length : 0, 0.5f, -1);
        final java.util.List<K> list = new ArrayList<K>();
        for (int i = 0; i < keys.length; i++) {
            K key = keys[i];
            if (!index.containsKey(key)) {
                index.put(key, i);
                list.add(key);
            } else {
                switch (duplicate) {
                    case ThrowException:
                        throw new IllegalStateException("Index not unique for value " + key + " (address=" + i + ")");
                    case UseFirst:
                        list.add(key);
                        break;
                    case UseLast:
                        index.put(key, i);
                        list.add(key);
                        break;
                    case RemoveFirst:
                        index.put(key, i);
                        list.remove(key);
                        list.add(key);
                        break;
                }
            }
        }

        lazy = new Lazy() {

            protected ObjectIntMap<K> createIndex() {
                return index;
            }

            protected List<K> createList() {
                return list;
            }
        };
    }

    /**
     * Create an index holding the keys of another index, ordered by a comparator.
     *
     * @param index      index providing the keys
     * @param comparator order of the keys
     */
    public DefaultUniqueIndex(UniqueIndex<K> index, final Comparator<K> comparator) {
        // The map is first filled with every key at -1, so contains works before any sorting. Real
        // addresses are written by populateIndex on the first getAddress, after the list is
        // sorted. Keys {c, a, b} in natural order give a→0, b→1, c→2.
        lazy = new Lazy() {
            @Override
            public int getSize() {
                return getIndex().size();
            }

            protected ObjectIntMap<K> createIndex() {
                final ObjectIntMap<K> thisindex = CollectionFactory.getInstance().createObjectIntMap(index.getSize(), 0.5f, -1);
                for (K key : index.keys()) {
                    thisindex.put(key, -1);
                }
                return thisindex;
            }

            protected void populateIndex(ObjectIntMap<K> index) {
                final List<K> list = getList();
                for (int i = 0; i < list.size(); i++) {
                    K key = list.get(i);
                    index.put(key, i);
                }
            }

            protected List<K> createList() {
                final java.util.List<K> list = new ArrayList<K>();
                for (K key : index.keys()) {
                    list.add(key);
                }
                Collections.sort(list, comparator);
                return list;
            }
        };
    }

    /**
     * Uses the given map and list as they are; head, tail, keepAddresses and remove build indexes
     * this way.
     */
    private DefaultUniqueIndex(ObjectIntMap<K> index, java.util.List<K> list) {
        final ObjectIntMap<K> thisindex = index;
        lazy = new Lazy() {
            protected ObjectIntMap<K> createIndex() {
                return thisindex;
            }

            protected List<K> createList() {
                return list;
            }
        };
    }

    /**
     * Returns if {@code key} is covered by this index.
     *
     * @param key Key
     * @return If {@code key} is covered by this index.
     */
    public boolean contains(K key) {
        return lazy.getIndex().containsKey(key);
    }

    /**
     * Returns the address of {@code key} in this index.
     *
     * @param key Key
     * @return Address of {@code key} in this index.
     */
    public int getAddress(K key) {
        return lazy.getAddress(key);
    }

    public Iterable<K> keys() {
        return lazy.getList();
    }

    public K getKey(int i) {
        if (i >= 0 && i < getSize()) {
            return lazy.getList().get(i);
        }
        return null;
    }

    public int getSize() {
        assert lazy.getIndex().size() == lazy.getList().size();
        return lazy.getSize();
    }

    /**
     * Keeps each key's original address, so head(2) of a→0, b→1, c→2 maps a→0 and b→1.
     */
    public UniqueIndex<K> head(int count) {
        final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap(count, 0.5f, -1);
        final List<K> list = new ArrayList<K>();
        for (int i = 0; i < count; i++) {
            K key = lazy.getList().get(i);
            int loc = getAddress(key);
            index.put(key, loc);
            list.add(key);
        }
        return new DefaultUniqueIndex<K>(index, list);
    }

    /**
     * Lists keys from the last one backwards: tail(2) of [a, b, c] lists [c, b] with c→2 and b→1.
     */
    public UniqueIndex<K> tail(int count) {
        final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap(count, 0.5f, -1);
        final List<K> list = new ArrayList<K>();
        for (int i = 0; i < count; i++) {
            K key = lazy.getList().get(lazy.getList().size() - 1 - i);
            int loc = getAddress(key);
            index.put(key, loc);
            list.add(key);
        }
        return new DefaultUniqueIndex<K>(index, list);
    }

    /**
     * New addresses are positions in addresses: [2, 0] over [a, b, c] gives c→0 and a→1.
     */
    public UniqueIndex<K> keepAddresses(int[] addresses) {
        final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap(addresses.length, 0.5f, -1);
        final List<K> list = new ArrayList<K>();
        for (int i = 0; i < addresses.length; i++) {
            int address = addresses[i];
            K key = lazy.getList().get(address);
            index.put(key, i);
            list.add (key);
        }
        return new DefaultUniqueIndex<K>(index, list);
    }

    /**
     * The result holds only the remaining keys, and every remaining key keeps its old address.
     */
    public DefaultUniqueIndex<K> remove(K... keys) {
        List<K> removed = new ArrayList<K>(lazy.getList());
        removed.removeAll(Arrays.asList(keys));
        final ObjectIntMap<K> index = CollectionFactory.getInstance().createObjectIntMap(removed.size(), 0.5f, -1);
        for (K key : removed) {
            index.put(key, getAddress(key));
        }

        return new DefaultUniqueIndex<K>(index, removed);
    }

    private abstract class Lazy {
        private ObjectIntMap<K> index;

        private List<K> list = null;

        private boolean populated;

        public ObjectIntMap<K> getIndex() {
            if (index == null) {
                index = createIndex();
            }
            return index;
        }

        public List<K> getList() {
            if (list == null) {
                list = createList();
            }
            return list;
        }

        /**
         * Only getAddress triggers populateIndex, and only once; contains and getSize read the map
         * without it.
         */
        public int getAddress(K key) {
            ObjectIntMap<K> index = getIndex();
            if (!populated) {
                populateIndex(index);
                populated = true;
            }
            return index.get(key);
        }

        public int getSize() {
            return getList().size();
        }

        protected abstract ObjectIntMap<K> createIndex();

        protected abstract List<K> createList();

        protected void populateIndex(ObjectIntMap<K> index) {
        }
    }


}
