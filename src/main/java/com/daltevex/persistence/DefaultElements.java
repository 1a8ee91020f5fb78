/*
 * An empty child list: size is zero and every get throws.
 */
package com.daltevex.persistence;

/**
 * No elements.
 */
public class DefaultElements implements Elements {

    public int size() {
        return 0;
    }

    public Element get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }
}
