package com.daltevex.treemap;

/**
 * The "none" choice of a field: it names no column, so it is invalid and has no values. All
 * instances are equal.
 */
public class NoTreeMapField<N, Column> implements TreeMapField<N, Column> {

    @Override
    public Class getType() {
        return null;
    }

    @Override
    public String getName() {
        return "None";
    }

    @Override
    public Object getValue(N node) {
        return null;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Column getIndex() {
        return null;
    }

    @Override
    public boolean isEveryValueUnique() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoTreeMapField;
    }

    @Override
    public int hashCode() {
        return NoTreeMapField.class.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
