/*
 * Tells an order listener which order changed.
 */
package com.daltevex.order;

public class OrderEvent<T> {
    private final Order<T> order;

    public OrderEvent(Order<T> order) {
        this.order = order;
    }

    public Order<T> getOrder() {
        return order;
    }
}
