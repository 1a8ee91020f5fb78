package com.daltevex.common.collection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates the collections the code uses, so that one place decides their implementation.
 */
public class PluggableCollectionFactory {
    private static final PluggableCollectionFactory INSTANCE = new PluggableCollectionFactory();

    public static PluggableCollectionFactory getInstance() {
        return INSTANCE;
    }

    /** A list that may be iterated while others add and remove, as listener lists are. */
    public <T> List<T> copyOnWriteArrayList() {
        return new CopyOnWriteArrayList<T>();
    }
}
