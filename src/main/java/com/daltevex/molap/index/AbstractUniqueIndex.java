package com.daltevex.molap.index;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Abstract base class for a {@link UniqueIndex}.
 */
public abstract class AbstractUniqueIndex<K> implements UniqueIndex<K> {

    /**
     * This index's keys in order, then the other's new keys in order; keys present in both appear
     * once.
     */
    @Override
    public UniqueIndex<K> union(UniqueIndex<K> other) {
        Set<K> keys = new LinkedHashSet<K>();
        for (K k : this.keys()) {
            keys.add(k);
        }
        for (K k : other.keys()) {
            keys.add(k);
        }
        // The array is really an Object[]; the unchecked cast only holds because K is erased.
        K[] array = (K[]) keys.toArray();
        return new DefaultUniqueIndex<K>(array);
    }

    @Override
    public UniqueIndex<K> intersection(UniqueIndex<K> other) {
        // Removal happens on this copy, never on the index being read.
        Set<K> clone = new LinkedHashSet<K>();
        for (K k : keys()) {
            clone.add(k);
        }
        Iterator<K> it = clone.iterator();
        while (it.hasNext()) {
            if (!other.contains(it.next())) {
                it.remove();
            }
        }
        K[] array = (K[]) clone.toArray();
        return new DefaultUniqueIndex<K>(array);
    }

    @Override
    public UniqueIndex<K> difference(UniqueIndex<K> other) {
        Set<K> clone = new LinkedHashSet<K>();
        for (K k : keys()) {
            if (!other.contains(k)) {
                clone.add(k);
            }
        }
        K[] array = (K[]) clone.toArray();
        return new DefaultUniqueIndex<K>(array);
    }

    /**
     * Returns a view iterable over the keys, read through {@link #getKey(int)}.
     * It is <i>not</i> a copy of the keys.
     *
     * @return view iterable.
     */
    public Iterable<K> keys() {
        return new Iterable<K>() {
            @Override
            public Iterator<K> iterator() {
                return new Iterator<K>() {
                    int i = 0;

                    @Override
                    public boolean hasNext() {
                        return i < getSize();
                    }

                    @Override
                    public K next() {
                        return getKey(i++);
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

}
