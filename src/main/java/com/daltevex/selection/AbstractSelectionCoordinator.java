/*
 * Mirrors two multi-element selections: a listener on each side rebuilds the other side's whole
 * selection by mapping every element now selected through a2b or b2a, dropping null results. A
 * shared updating flag keeps the change the coordinator itself makes on the other side from being
 * copied back. Both listeners are attached in the constructor, so coordination starts as soon as
 * the object exists.
 */
package com.daltevex.selection;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two selections of different element types in step: a change on either side is copied to
 * the other through a2b or b2a. Elements that map to null are left out.
 */
public abstract class AbstractSelectionCoordinator<A, B> {
    private final MutableSelection<A> a;
    private final MutableSelection<B> b;
    /**
     * True while one side is being copied to the other; both listeners check it.
     */
    private boolean updating = false;

    private final SelectionListener<A> aListener = new SelectionListener<A>() {
        public void selectionChanged(SelectionEvent<A> event) {
            if (!updating) {
                updating = true;
                try {
                    List<B> elements = new ArrayList<B>();
                    // The whole current selection of a is remapped, not only the event's affected
                    // elements, so b ends up holding exactly the mapped set.
                    for (A element : a) {
                        B mapped = a2b(element);
                        if (mapped != null) {
                            elements.add(mapped);
                        }
                    }
                    b.setSelectedElements(elements);
                } finally {
                    // Reset in finally so an exception from a mapping or from b does not leave
                    // both listeners switched off.
                    updating = false;
                }
            }
        }
    };

    private final SelectionListener<B> bListener = new SelectionListener<B>() {
        public void selectionChanged(SelectionEvent<B> event) {
            if (!updating) {
                updating = true;
                try {
                    List<A> elements = new ArrayList<A>();
                    for (B element : b) {
                        A mapped = b2a(element);
                        if (mapped != null) {
                            elements.add(mapped);
                        }
                    }
                    a.setSelectedElements(elements);
                } finally {
                    updating = false;
                }
            }
        }
    };

    public AbstractSelectionCoordinator(MutableSelection<A> a, MutableSelection<B> b) {
        this.a = a;
        this.b = b;
        a.addSelectionListener(aListener);
        b.addSelectionListener(bListener);
    }

    public abstract B a2b(A a);

    public abstract A b2a(B b);
}
