/*
 * Carries the element a single selection now holds, null when cleared.
 */
package com.daltevex.selection.implementation;

public class SingleSelectionEvent<R> {
    private final R currentSelection;

    public SingleSelectionEvent(R currentSelection) {
        this.currentSelection = currentSelection;
    }

    public R getCurrentSelection() {
        return currentSelection;
    }
}
