package com.daltevex.order;

/**
 * An arrangement of elements, such as the columns of a table as the user orders and shows them.
 * Iterating it visits the elements in their order.
 */
public interface Order<T> extends Iterable<T> {

    /**
     * The order holds the listener weakly, so the listener must be kept by its owner.
     */
    void addWeakOrderListener(OrderListener<T> listener);
}
