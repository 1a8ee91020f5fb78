/*
 * Holds two fixed values and compares them part by part with null-aware equality, so two pairs
 * built from equal parts match as map keys.
 */
package com.daltevex.treemap;

import java.util.Objects;

/**
 * Two values, equal and hashed by both, for use as a map key.
 */
public final class Pair<A, B> {

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> pair = (Pair<?, ?>) o;
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        // A null part hashes to 0; for example, parts hashing to 2 and 5 give 31 * 2 + 5 = 67.
        return 31 * Objects.hashCode(first) + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
