/*
 * Keeps one set of allowed values per drilled dimension, so it grows and shrinks in step with
 * Dimensions. Each change copies the array into a new Dice, and equality compares the paths entry
 * by entry.
 */
package com.daltevex.molap.aggregates.cube;

import java.util.Arrays;
import java.util.Set;

/**
 * Per drilled dimension, the values kept; null keeps every value.
 */
public final class Dice {

    public final Set[] path;

    private Dice(Set[] path) {
        this.path = path;
    }

    public static Dice create() {
        return new Dice(new Set[0]);
    }

    /**
     * Appends the sets after the existing entries, so a path of two sets drilled down by one set
     * gives a path of three.
     */
    public Dice drillDown(Set[] values) {
        Set[] path = Arrays.copyOf(this.path, this.path.length + values.length);
        System.arraycopy(values, 0, path, this.path.length, values.length);
        return new Dice(path);
    }

    /**
     * An empty path makes copyOf get length -1 and throw NegativeArraySizeException.
     */
    public Dice drillUp() {
        return new Dice(Arrays.copyOf(path, path.length - 1));
    }

    /**
     * The path must not be empty, or the index is -1 and the array access throws.
     */
    public Dice changeLast(Set<Object> values) {
        Set[] path = this.path.clone();
        path[path.length - 1] = values;
        return new Dice(path);
    }

    public Set getLast() {
        return path.length > 0 ? path[path.length - 1] : null;
    }

    @Override
    public boolean equals(Object o) {
        // Entries compare with Set.equals, so sets with the same members match whatever their
        // implementation.
        return o instanceof Dice && Arrays.equals(path, ((Dice) o).path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        return "Dice" + Arrays.toString(path);
    }
}
