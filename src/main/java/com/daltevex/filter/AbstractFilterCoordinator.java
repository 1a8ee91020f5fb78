package com.daltevex.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two filters of different element types in step: a change on either side is copied to the
 * other through a2b or b2a. Only a SimpleFilter lists its elements and takes new ones, so only a
 * change between two SimpleFilters is copied; the enabled state is copied in all cases.
 */
public abstract class AbstractFilterCoordinator<A, B> {
    private boolean updating = false;

    public AbstractFilterCoordinator(final MutableFilter<A> a, final MutableFilter<B> b) {
        a.addFilterListener(new FilterListener<A>() {
            public void filterChanged(FilterEvent<A> event) {
                if (!updating) {
                    updating = true;
                    try {
                        b.setEnabled(a.isEnabled());
                        if (a instanceof SimpleFilter && b instanceof SimpleFilter) {
                            List<B> elements = new ArrayList<B>();
                            for (A element : (SimpleFilter<A>) a) {
                                B mapped = a2b(element);
                                if (mapped != null) {
                                    elements.add(mapped);
                                }
                            }
                            ((SimpleFilter<B>) b).setFilteredElements(elements);
                        }
                    } finally {
                        updating = false;
                    }
                }
            }
        });
        b.addFilterListener(new FilterListener<B>() {
            public void filterChanged(FilterEvent<B> event) {
                if (!updating) {
                    updating = true;
                    try {
                        a.setEnabled(b.isEnabled());
                        if (a instanceof SimpleFilter && b instanceof SimpleFilter) {
                            List<A> elements = new ArrayList<A>();
                            for (B element : (SimpleFilter<B>) b) {
                                A mapped = b2a(element);
                                if (mapped != null) {
                                    elements.add(mapped);
                                }
                            }
                            ((SimpleFilter<A>) a).setFilteredElements(elements);
                        }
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
