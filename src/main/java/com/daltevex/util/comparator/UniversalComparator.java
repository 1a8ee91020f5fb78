/*
 * Compares two objects of any type in order of preference. Two Strings are compared
 * case-insensitively after lowercasing both. Any other pair whose classes implement Comparable
 * uses o1's compareTo. Anything else is cast to String and compared char by char, with a prefix
 * sorting first.
 */
package com.daltevex.util.comparator;

import java.util.Comparator;

public class UniversalComparator<T> implements Comparator<T> {

    public UniversalComparator () {
    }

    public int compare (T o1, T o2) {
        if ((o1 instanceof String) && (o2 instanceof String)) {
            String s1 = ((String)o1).toLowerCase ();
            String s2 = ((String)o2).toLowerCase ();
            // Lowercasing uses the default locale, so "Apple" and "apple" compare as 0 and sort as
            // equal.
            return s1.compareTo (s2);
        }
        // Checks each object's runtime class; the call then goes to o1's compareTo with o2 as the
        // argument.
        if ((Comparable.class.isAssignableFrom (o1.getClass ())) && (Comparable.class.isAssignableFrom (o2.getClass ()))) {
            return ((Comparable)o1).compareTo (o2);
        }
        if ((o1 instanceof Boolean) && (o2 instanceof Boolean)) {
            boolean b1 = ((Boolean)o1).booleanValue ();
            boolean b2 = ((Boolean)o2).booleanValue ();
            if (b1 == b2) {
                return 0;
            } else if (b1) {
                return 1;
            } else {
                return -1;
            }
        }

        String s1 = (String)o1;
        String s2 = (String)o2;

        int n1 = s1.length ();
        int n2 = s2.length ();
        int min = Math.min(n1, n2);

        for (int i = 0; i < min; i++) {
            char c1 = s1.charAt (i);
            char c2 = s2.charAt (i);
            if (c1 != c2) {
                return c1 - c2;
            }
        }
        return n1 - n2;
    }
}
