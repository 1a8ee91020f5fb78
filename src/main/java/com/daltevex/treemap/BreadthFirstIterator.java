package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The queue holds one child iterator per visited parent, in visit order. Each level is emitted in
 * full before the next one starts.
 */
class BreadthFirstIterator<T, Row, Column> implements Iterator<T> {
    private final Queue<Iterator<T>> _queue;
    private final TreeMapModel<T, Row, Column, ?, ?> _hierarchy;

    public BreadthFirstIterator(TreeMapModel<T, Row, Column, ?, ?> model, T rootNode) {
        _hierarchy = model;
        List<T> rootList = new ArrayList<T>(1);
        rootList.add(rootNode);
        _queue = new Queue<Iterator<T>>();
        _queue.enqueue(rootList.iterator());
    }

    @Override
    public boolean hasNext() {
        // Checking only the front iterator is enough. Exhausted iterators are dequeued at once,
        // and empty child iterators are never enqueued, so any queued iterator still has an
        // element.
        return (!_queue.isEmpty()) && _queue.firstObject().hasNext();
    }

    @Override
    public T next() {
        Iterator<T> enumer = _queue.firstObject();
        T node = enumer.next();
        Iterator<T> children = _hierarchy.getChildren(node).iterator();
        // Once this parent's iterator runs dry it is removed, which keeps the invariant relied on
        // by hasNext.
        if (!enumer.hasNext()) { // we hit the end of the level we are on..get rid
            _queue.dequeue();
        }
        if (children.hasNext()) {
            // queue the next level
            _queue.enqueue(children);
        }
        return node;
    }

    @Override
    public void remove() {
        // Removal is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * Binds a list of lists, each list is a node at the same level as other objects in the nodes array
     * <p/>
     * So, node[0] is at the same level as node[1], etc.
     * <p/>
     * The nodes array gets iterated in order
     * <p/>
     * Basically implements a queue
     */
    final class Queue<O> {
        QNode<O> head;
        QNode<O> tail;

        public void enqueue(O anObject) {
            if (head == null) {
                head = tail = new QNode<O>(anObject, null);
            } else {
                tail._next = new QNode<O>(anObject, null);
                tail = tail._next;
            }
        }

        public O dequeue() {
            if (head == null) {
                throw new NoSuchElementException("No more elements");
            }
            O retval = head._object;
            QNode<O> oldHead = head;
            head = head._next;
            // The tail is cleared when the queue empties, so the next enqueue starts a fresh head.
            if (head == null) {
                tail = null;
            } else {
                // Unlinks the removed node from the rest of the chain.
                oldHead._next = null;
            }
            return retval;
        }

        public O firstObject() {
            if (head == null) {
                throw new NoSuchElementException("No more elements");
            }
            return head._object;
        }

        public boolean isEmpty() {
            return head == null;
        }
    }

    final class QNode<O> {
        public final O _object;
        public QNode<O> _next;

        public QNode(O object, QNode<O> next) {
            _object = object;
            _next = next;
        }
    }
}
