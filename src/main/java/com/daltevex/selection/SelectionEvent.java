package com.daltevex.selection;

/**
 * Tells which elements were selected or deselected; the selection tells which state they now have.
 */
public class SelectionEvent<R> {
    private final Selection<R> model;
    private final Iterable<R> affected;

    public SelectionEvent(Selection<R> model, Iterable<R> affected) {
        this.model = model;
        this.affected = affected;
    }

    public Selection<R> getModel() {
        return model;
    }

    public Iterable<R> getAffected() {
        return affected;
    }
}
