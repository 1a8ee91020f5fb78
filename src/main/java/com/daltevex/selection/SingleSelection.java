package com.daltevex.selection;

/**
 * At most one selected element, possibly null.
 */
public interface SingleSelection<R> {

    R getSelected();

    /**
     * True when an element (not null) is selected.
     */
    boolean isActive();

    boolean isSelected(R element);

    void addSingleSelectionListener(SingleSelectionListener<R> listener);

    void removeSingleSelectionListener(SingleSelectionListener<R> listener);
}
