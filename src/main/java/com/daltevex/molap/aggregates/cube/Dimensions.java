/*
 * Holds the drilled columns as a path. Drilling down appends columns and drilling up drops the
 * last one, and each step copies the array into a new instance. Equality and hash code follow the
 * path contents, so two instances with the same columns in the same order act as the same key.
 */
package com.daltevex.molap.aggregates.cube;

import java.util.Arrays;

/**
 * The drilled columns, from the first to the last.
 */
public final class Dimensions {

    public final Object[] path;

    private Dimensions(Object[] path) {
        this.path = path;
    }

    public static Dimensions create() {
        return new Dimensions(new Object[0]);
    }

    /**
     * Columns keep their argument order after the existing ones, so [a] drilled down by (b, c)
     * gives [a, b, c].
     */
    public Dimensions drillDown(Object... columns) {
        Object[] path = Arrays.copyOf(this.path, this.path.length + columns.length);
        System.arraycopy(columns, 0, path, this.path.length, columns.length);
        return new Dimensions(path);
    }

    /**
     * An empty path throws, since copyOf gets length -1.
     */
    public Dimensions drillUp() {
        return new Dimensions(Arrays.copyOf(path, path.length - 1));
    }

    public Object getLast() {
        return path.length > 0 ? path[path.length - 1] : null;
    }

    /**
     * The position of the column in the path, or -1.
     */
    public int getIndex(Object column) {
        // Compares with equals and returns the first match, so a column present twice reports its
        // first position.
        return Arrays.asList(path).indexOf(column);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dimensions && Arrays.equals(path, ((Dimensions) o).path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        return "Dimensions" + Arrays.toString(path);
    }
}
