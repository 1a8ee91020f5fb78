/*
 * Mirrors two single selections: a change on either side is mapped through a2b or b2a and set on
 * the other. A shared updating flag keeps that resulting change from being mapped back. Unlike the
 * multi-selection coordinator, a null mapping result is passed on and set as the other side's
 * selection.
 */
package com.daltevex.selection;

import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * Keeps two single selections of different element types in step through a2b and b2a.
 */
public abstract class AbstractSingleSelectionCoordinator<A, B> {
    private boolean updating = false;

    public AbstractSingleSelectionCoordinator(final MutableSingleSelection<A> a, final MutableSingleSelection<B> b) {
        a.addSingleSelectionListener(new SingleSelectionListener<A>() {
            public void selectionChanged(SingleSelectionEvent<A> event) {
                if (!updating) {
                    updating = true;
                    try {
                        // The event's current selection is null when a was cleared, so a2b then
                        // receives null.
                        b.setSelected(a2b(event.getCurrentSelection()));
                    } finally {
                        updating = false;
                    }
                }
            }
        });
        b.addSingleSelectionListener(new SingleSelectionListener<B>() {
            public void selectionChanged(SingleSelectionEvent<B> event) {
                if (!updating) {
                    updating = true;
                    try {
                        a.setSelected(b2a(event.getCurrentSelection()));
                    } finally {
                        updating = false;
                    }
                }
            }
        });
    }

    public abstract B a2b(A a);

    public abstract A b2a(B b);
}
