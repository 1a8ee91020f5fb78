package com.daltevex.selection;

import java.util.Set;

/**
 * A set of selected elements. Iterating a selection visits its selected elements.
 */
public interface Selection<R> extends Iterable<R> {

    /**
     * True when at least one element is selected.
     */
    boolean isActive();

    boolean isSelected(R element);

    int getSelectedCount();

    Set<R> getSelectedSet();

    void addSelectionListener(SelectionListener<R> listener);

    /**
     * The selection holds the listener weakly, so the listener must be kept by its owner.
     */
    void addWeakSelectionListener(SelectionListener<R> listener);

    void removeSelectionListener(SelectionListener<R> listener);
}
