/*
 * A composite key over an array of parts, used as one index key. Equality and hash code are
 * element-wise over the array, which is held as passed.
 */
package com.daltevex.molap.index;

import java.util.Arrays;

/**
 * A multi key allows addressing dataframes with multiple dimensions.
 */
public class MultiKey implements Comparable {
    private final Object[] array;

    public MultiKey(Object[] array) {
        this.array = array;
    }

    public Object get(int i) {
        return array[i];
    }

    public int getSize() {
        return array.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MultiKey multiKey = (MultiKey) o;

        if (!Arrays.equals(array, multiKey.array)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return array != null ? Arrays.hashCode(array) : 0;
    }

    @Override
    public int compareTo(Object other) {
        // Returns -1 for anything that is not a MultiKey.
        if (other instanceof MultiKey) {
            MultiKey thisKey = (MultiKey) this;
            MultiKey otherKey = (MultiKey) other;
            if (thisKey == otherKey) return 0;
            if (thisKey != null && otherKey != null) {
                final int length = thisKey.array.length;
                // Keys of different lengths always compare as 1, in whichever direction they are
                // compared.
                if (otherKey.array.length != length) {
                    return 1;
                } else {
                    for (int i = 0; i < length; i++) {
                        // Elements are cast to Comparable, so a part that is not Comparable throws
                        // a ClassCastException.
                        Comparable o1 = (Comparable) thisKey.array[i];
                        Comparable o2 = (Comparable) otherKey.array[i];
                        // A null on either side skips that position, so [a, null] and [a, b]
                        // compare as 0.
                        if (o1 == null || o2 == null) continue;
                        int c = o1.compareTo(o2);
                        if (c != 0) return c;
                    }
                    return 0;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return Arrays.toString(array);
    }
}
