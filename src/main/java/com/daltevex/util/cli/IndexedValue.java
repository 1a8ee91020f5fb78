/*
 * Immutable pairing of an integer position with a string, printed by toString as the index, a
 * colon and then the value.
 */
package com.daltevex.util.cli;

final class IndexedValue {

    private final int index;

    private final String value;

    public IndexedValue(int index, String value) {
        this.index = index;
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public final String toString() {
        // A null value is appended as the text null, so index 3 with no value prints 3:null.
        return (new StringBuffer()).append(index).append(":").append(value).toString();
    }
}
