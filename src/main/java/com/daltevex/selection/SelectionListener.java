/*
 * Callback run by a selection after elements changed selected state.
 */
package com.daltevex.selection;

public interface SelectionListener<R> {
    void selectionChanged(SelectionEvent<R> event);
}
