/*
 * Orders two Strings by their UTF-16 char values, and the first differing char decides; when one
 * is a prefix of the other the shorter sorts first, so "ab" against "abc" returns -1.
 */
package com.daltevex.util.comparator;

import java.util.Comparator;

public class StringComparator implements Comparator {

    public int compare (Object o1, Object o2) {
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
