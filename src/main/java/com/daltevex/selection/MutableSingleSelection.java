/*
 * A single selection that its holder can set or clear.
 */
package com.daltevex.selection;

public interface MutableSingleSelection<R> extends SingleSelection<R> {

    void setSelected(R element);

    void clearSelection();
}
