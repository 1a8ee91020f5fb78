package com.daltevex.treemap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Visits a node after all its children, so the root comes last.
 */
class PostorderIterator<T> implements Iterator<T> {
    private final TreeMapModel<T, ?, ?, ?, ?> model;
    /**
     * Each entry is a node whose children are being visited, with the iterator over them.
     */
    private final Deque<T> nodes = new ArrayDeque<T>();
    private final Deque<Iterator<T>> children = new ArrayDeque<Iterator<T>>();

    PostorderIterator(TreeMapModel<T, ?, ?, ?, ?> model, T root) {
        this.model = model;
        if (root != null) {
            nodes.push(root);
            children.push(model.getChildren(root).iterator());
        }
    }

    @Override
    public boolean hasNext() {
        return !nodes.isEmpty();
    }

    @Override
    public T next() {
        if (nodes.isEmpty()) {
            throw new NoSuchElementException();
        }
        // Descend to the deepest first unvisited child; the node on top is next once its children
        // are exhausted.
        while (children.peek().hasNext()) {
            T child = children.peek().next();
            nodes.push(child);
            children.push(model.getChildren(child).iterator());
        }
        children.pop();
        return nodes.pop();
    }
}
