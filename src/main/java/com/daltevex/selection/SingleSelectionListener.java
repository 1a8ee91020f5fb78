/*
 * Callback run when a single selection's element changes, with the new element.
 */
package com.daltevex.selection;

import com.daltevex.selection.implementation.SingleSelectionEvent;

public interface SingleSelectionListener<R> {
    void selectionChanged(SingleSelectionEvent<R> event);
}
