package com.daltevex.selection.implementation;

import com.daltevex.selection.SingleSelection;

public class SingleSelectionEvent<R> {
    private final SingleSelection<R> model;
    private final R previousSelection;
    private final R currentSelection;

    public SingleSelectionEvent(SingleSelection<R> model, R previousSelection, R currentSelection) {
        this.model = model;
        this.previousSelection = previousSelection;
        this.currentSelection = currentSelection;
    }

    public SingleSelection<R> getModel() {
        return model;
    }

    public R getPreviousSelection() {
        return previousSelection;
    }

    public R getCurrentSelection() {
        return currentSelection;
    }
}
