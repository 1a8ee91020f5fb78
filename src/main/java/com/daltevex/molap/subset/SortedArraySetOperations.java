package com.daltevex.molap.subset;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.util.Arrays;

public class SortedArraySetOperations {
    /**
     * Returns the complement of indices within 0..size-1; for example, size 5 with {1, 3} gives
     * {0, 2, 4}. indices must be ascending, without duplicates and all below size, because the
     * result is sized size - indices.length.
     */
    public static int[] diffSortedTIntArrays(int size, int[] indices) {
        int[] result = new int[size - indices.length];
        int r = 0;
        for (int e = 0, i = 0; e < size; e++) {
            if (i < indices.length && indices[i] <= e) {
                i++;
            } else {
                result[r++] = e;
            }
        }
        return result;
    }

    public static int[] diffSortedTIntList(int size, int[] indices) {
        // The capacity is only a starting hint, so the list grows if fewer indices are removed.
        TIntList result = new TIntArrayList(size - indices.length);
        for (int e = 0, i = 0; e < size; e++) {
            if (i < indices.length && indices[i] <= e) {
                i++;
            } else {
                result.add(e);
            }
        }
        return result.toArray();
    }

    /**
     * difference (set subtraction)
     *
     * @param a original, the one from which we remove elements
     * @param b remove these elements from a
     * @return a - b as sorted int array
     */
    public static int[] diffSortedTIntList(int[] a, int[] b) {
        // A null a yields null, and a null b returns a itself rather than a copy.
        if (a == null) {
            return null;
        } else if (b == null) {
            return a;
        } else {
            TIntList result = new TIntArrayList(Math.max(a.length, b.length));
            int i = 0, j = 0;
            // In this merge walk, equal heads drop one element from each side. A value repeated in
            // a survives if b holds it fewer times; for example, {1, 2, 2, 3} minus {2} gives {1,
            // 2, 3}.
            while (i < a.length && j < b.length) {
                if (a[i] < b[j]) {
                    result.add(a[i]);
                    i++;
                } else if (a[i] > b[j]) {
                    j++;
                } else {
                    i++;
                    j++;
                }
            }
            for (; i < a.length; i++) {
                result.add(a[i]);
            }
            return result.toArray();
        }
    }

    /**
     * union (set addition)
     *
     * @param a original
     * @param b addition
     * @return a +  b as sorted int array
     */
    public static int[] unionSortedTIntList(int[] a, int[] b) {
        // Each value appears once even if an input repeats it. For example, {1, 1, 3} union {1, 2}
        // gives {1, 2, 3}.
        TIntList answer = new TIntArrayList(Math.max(a.length, b.length));
        int i = 0, j = 0;
        while (i < a.length && j < b.length) {
            int tmp = a[i] < b[j] ? a[i++] : b[j++];
            while (i < a.length && a[i] == tmp) {
                // 'b' contains value of 'a' so skip to the end..
                i++;
            }
            while (j < b.length && b[j] == tmp) {
                // 'a' contains value of 'b' so skip to the end..
                j++;
            }
            // now there is only one occurrence of 'tmp' in list
            answer.add(tmp);
        }

        // if there are any values in 'a' that are larger
        while (i < a.length) {
            int tmp = a[i++];
            while (i < a.length && a[i] == tmp) {
                // .. skip also all following:
                i++;
            }
            answer.add(tmp);
        }

        // if there are any values in 'b' that are larger
        while (j < b.length) {
            int tmp = b[j++];
            while (j < b.length && b[j] == tmp) {
                // .. skip also all following:
                j++;
            }
            answer.add(tmp);
        }

        return answer.toArray();
    }


    /**
     * Unions two SORTED (lowest to highest) arrays to one new sorted array. Math union operation.
     *
     * @param a array 1
     * @param b array 2
     * @return new sorted array
     */
    public static int[] unionSortedArrays(int[] a, int[] b) {
        // These checks run only with assertions enabled; otherwise a null input fails with a
        // NullPointerException on length.
        assert (a != null);
        assert (b != null);
        // the worst case scenario is that all elements are unique so the size of
        // the combined list is just the size of list1 + the size of list2
        int[] answer = new int[a.length + b.length];
        int i = 0, j = 0, k = 0;
        while (i < a.length && j < b.length) {
            int tmp = a[i] < b[j] ? a[i++] : b[j++];
            while (i < a.length && a[i] == tmp) {
                // 'b' contains value of 'a' so skip to the end..
                i++;
            }
            while (j < b.length && b[j] == tmp) {
                // 'a' contains value of 'b' so skip to the end..
                j++;
            }
            // now there is only one occurrence of 'tmp' in list
            answer[k++] = tmp;
        }

        // if there are any values in 'a' that are larger
        while (i < a.length) {
            int tmp = a[i++];
            while (i < a.length && a[i] == tmp) {
                // .. skip also all following:
                i++;
            }
            answer[k++] = tmp;
        }

        // if there are any values in 'b' that are larger
        while (j < b.length) {
            int tmp = b[j++];
            while (j < b.length && b[j] == tmp) {
                // .. skip also all following:
                j++;
            }
            answer[k++] = tmp;
        }

        // Shrinks the worst-case buffer down to the k values actually written.
        return Arrays.copyOf(answer, k);
    }

    /**
     * intersection (set multiplication)
     *
     * @param a list1
     * @param b list2
     * @return a intersected b
     */
    public static int[] intersectSortedArrays(int[] a, int[] b) {
        assert (a != null);
        assert (b != null);
        // The intersection can be no longer than the shorter input.
        int[] c = new int[Math.min(a.length, b.length)];
        int ai = 0, bi = 0, ci = 0;
        while (ai < a.length && bi < b.length) {
            if (a[ai] < b[bi]) {
                ai++;
            } else if (a[ai] > b[bi]) {
                bi++;
            } else {
                // A match equal to the last written value is skipped, so {1, 2, 2} intersect {2,
                // 2, 3} gives {2}.
                if (ci == 0 || a[ai] != c[ci - 1]) {
                    c[ci++] = a[ai];
                }
                ai++;
                bi++;
            }
        }
        return Arrays.copyOfRange(c, 0, ci);
    }


}
