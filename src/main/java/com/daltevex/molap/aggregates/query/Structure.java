/*
 * Keeps a collapsed flag per drilled dimension, in step with Dimensions and Dice. Flags change by
 * drilling or by replacing the last flag, and each change builds a new instance from a copied
 * array. getPath returns a copy, so callers cannot alter the stored flags.
 */
package com.daltevex.molap.aggregates.query;

import java.util.Arrays;

/**
 * Per drilled dimension, whether its values are collapsed into one.
 */
public final class Structure {

    private final Boolean[] path;

    private Structure(Boolean[] path) {
        this.path = path;
    }

    public static Structure create() {
        return new Structure(new Boolean[0]);
    }

    public Boolean[] getPath() {
        return path.clone();
    }

    /**
     * Flags are appended in argument order after the existing ones.
     */
    public Structure drillDown(Boolean[] collapsed) {
        Boolean[] path = Arrays.copyOf(this.path, this.path.length + collapsed.length);
        System.arraycopy(collapsed, 0, path, this.path.length, collapsed.length);
        return new Structure(path);
    }

    public Structure drillUp() {
        return new Structure(Arrays.copyOf(path, path.length - 1));
    }

    /**
     * The path must not be empty; the flag is boxed into the last slot of the copy.
     */
    public Structure changeLast(boolean collapsed) {
        Boolean[] path = this.path.clone();
        path[path.length - 1] = collapsed;
        return new Structure(path);
    }

    /**
     * True when the last dimension is collapsed.
     */
    public boolean getLast() {
        // A null entry or an empty path reads as not collapsed, since only Boolean.TRUE matches.
        return path.length > 0 && Boolean.TRUE.equals(path[path.length - 1]);
    }

    @Override
    public boolean equals(Object o) {
        // Entries compare with equals, so null and FALSE differ here even though getLast treats
        // them alike.
        return o instanceof Structure && Arrays.equals(path, ((Structure) o).path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        return "Structure" + Arrays.toString(path);
    }
}
