/*
 * Walks the tree depth-first from the root using a stack of child iterators, and returns leaves as
 * well as parents.
 */
package com.daltevex.treemap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Visits a node before its children, the children in the model's order.
 */
class PreorderIterator<T> implements Iterator<T> {
    private final TreeMapModel<T, ?, ?, ?, ?> model;
    private final Deque<Iterator<T>> stack = new ArrayDeque<Iterator<T>>();

    PreorderIterator(TreeMapModel<T, ?, ?, ?, ?> model, T root) {
        this.model = model;
        if (root != null) {
            stack.push(java.util.Collections.singletonList(root).iterator());
        }
    }

    @Override
    public boolean hasNext() {
        // Pops exhausted iterators so the top one always has a node left. The call to
        // peek().next() in next depends on this.
        while (!stack.isEmpty() && !stack.peek().hasNext()) {
            stack.pop();
        }
        return !stack.isEmpty();
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T node = stack.peek().next();
        Iterator<T> children = model.getChildren(node).iterator();
        // A leaf pushes nothing, so no empty iterators are left on the stack.
        if (children.hasNext()) {
            stack.push(children);
        }
        return node;
    }
}
