package com.daltevex.selection;

public interface MutableSelection<R> extends Selection<R> {

    void clearSelection();

    /**
     * Replaces the selection by the element alone; a null element clears it.
     */
    void setSelected(R element);

    void setSelected(R element, boolean selected);

    void setSelected(Iterable<R> elements, boolean selected);

    /**
     * Replaces the selection by the elements.
     */
    void setSelectedElements(Object... elements);

    void setSelectedElements(Iterable<R> elements);
}
