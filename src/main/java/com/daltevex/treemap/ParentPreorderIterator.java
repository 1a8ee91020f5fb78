/*
 * Walks the model's tree depth-first using a stack of child iterators. It works one node ahead, so
 * hasNext only checks the cached node and next moves the walk on by one step.
 */
package com.daltevex.treemap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Visits, in preorder, only the nodes that have children: the root, then the parents below it.
 */
class ParentPreorderIterator<T> implements Iterator<T> {
    private final TreeMapModel<T, ?, ?, ?, ?> model;
    private final Deque<Iterator<T>> stack = new ArrayDeque<Iterator<T>>();
    private T next;

    ParentPreorderIterator(TreeMapModel<T, ?, ?, ?, ?> model, T root) {
        this.model = model;
        if (root != null) {
            // A null root leaves the stack empty, so the walk yields nothing.
            stack.push(java.util.Collections.singletonList(root).iterator());
        }
        advance();
    }

    private void advance() {
        // Cleared first so that once the stack runs dry, next stays null and hasNext turns false.
        next = null;
        while (!stack.isEmpty()) {
            Iterator<T> top = stack.peek();
            if (!top.hasNext()) {
                stack.pop();
                continue;
            }
            T node = top.next();
            // Leaves are skipped and never descended into. Below a parent, only what
            // getChildrenOfTypeParent yields is explored. That iterator is pushed before the
            // parent is returned, so the parent's subtree follows it directly.
            if (!model.hasNoChildren(node)) {
                stack.push(model.getChildrenOfTypeParent(node).iterator());
                next = node;
                return;
            }
        }
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public T next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        T node = next;
        advance();
        return node;
    }
}
