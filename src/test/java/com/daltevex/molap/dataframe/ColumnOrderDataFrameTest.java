/*
 * Checks that ColumnOrderDataFrame takes its columns, in order, from an Order rather than from the
 * frame it wraps, and that it still hears about later additions. ListOrder holds its only listener
 * through a WeakReference. The frame therefore has to keep its own listener reachable, or the
 * addition after garbage collection goes unheard and the last assertion fails.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.order.Order;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

import org.junit.jupiter.api.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ColumnOrderDataFrameTest {

    /**
     * Holds its listener weakly, as Order asks.
     */
    private static class ListOrder implements Order<String> {
        private final List<String> columns = new ArrayList<>(List.of("Qty", "Region"));
        /**
         * Only the last registered listener is kept. The field stays null until
         * addWeakOrderListener is called, so add would throw before then.
         */
        private WeakReference<OrderListener<String>> listener;

        public Iterator<String> iterator() {
            return columns.iterator();
        }

        public void addWeakOrderListener(OrderListener<String> listener) {
            this.listener = new WeakReference<>(listener);
        }

        void add(String column) {
            columns.add(column);
            // If the listener has been collected, get returns null and the event is silently
            // dropped.
            OrderListener<String> l = listener.get();
            if (l != null) {
                l.orderAdded(new OrderEvent<>(this));
            }
        }
    }

    @Test
    void columnsFollowTheOrderAfterGarbageCollection() {
        ListOrder order = new ListOrder();
        ColumnOrderDataFrame<Integer, String, Object> frame = new ColumnOrderDataFrame<>(new JsonDataFrame(DataFrameTestData.SALES), order);
        assertEquals(List.of("Qty", "Region"), columns(frame));
        // Although Sales is not among the ordered columns, its cells can still be read by key: row
        // 1 is South, with Sales 20, read as 20.0.
        assertEquals(20.0, frame.getValueAt(1, "Sales"));

        for (int i = 0; i < 3; i++) {
            // System.gc is only a request, so it is repeated to make collection of any listener
            // that is only weakly reachable likely before the add.
            System.gc();
        }
        order.add("Sales");
        assertEquals(List.of("Qty", "Region", "Sales"), columns(frame));
    }

    private static List<String> columns(DataFrame<Integer, String, Object> frame) {
        List<String> columns = new ArrayList<>();
        frame.getColumnIndex().keys().forEach(columns::add);
        return columns;
    }
}
