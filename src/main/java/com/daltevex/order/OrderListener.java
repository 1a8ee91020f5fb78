package com.daltevex.order;

public interface OrderListener<T> {

    /**
     * Elements moved.
     */
    void orderChanged(OrderEvent<T> e);

    /**
     * Elements were shown or hidden.
     */
    void orderVisibility(OrderEvent<T> e);

    void orderAdded(OrderEvent<T> e);

    void orderRemoved(OrderEvent<T> e);
}
