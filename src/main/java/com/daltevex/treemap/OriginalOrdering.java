/*
 * Ordering that keeps children in the sequence they arrive in. Descending returns the same array
 * as is, and Ascending returns a reversed copy, leaving the input untouched.
 */
package com.daltevex.treemap;

import java.util.Arrays;

class OriginalOrdering implements Ordering {

    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] children, SortOrder sortOrder) {
        switch (sortOrder) {
            case Ascending:
                // Copying first keeps the in-place reverse from changing the caller's array.
                children = Arrays.copyOf(children, children.length);
                reverse(children);
                return children;
            case Descending:
                return children;
        }

        // This is reached for any SortOrder value without a case above; a null sortOrder fails
        // earlier, at the switch, with a NullPointerException.
        throw new IllegalArgumentException();
    }

    /**
     * Reverses in place by swapping from both ends toward the middle. For example, [a,b,c] becomes
     * [c,b,a] with b untouched; empty and one-element arrays stay as they are.
     */
    public static void reverse(Object[] a) {
        int left  = 0;
        int right = a.length - 1;

        while( left < right ) {
            Object temp = a[left];
            a[left]  = a[right];
            a[right] = temp;

            left++;
            right--;
        }
    }

    @Override
    public String toString() {
        return "Original";
    }
}
