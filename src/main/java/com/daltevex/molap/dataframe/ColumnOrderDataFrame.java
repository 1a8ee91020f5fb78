/*
 * Presents a source frame's columns in the sequence and subset given by an Order, keeping the
 * source rows. Each order event replaces the recipe with a new one, whose column index is built
 * from the order's current contents.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.order.Order;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

public class ColumnOrderDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {
    private final Order<C> order;

    public ColumnOrderDataFrame(final DataFrame<R, C, V> dataFrame, final Order<C> order) {
        super(dataFrame, new ColumnOrderRecipe<>(dataFrame, order));
        this.order = order;
        // Field initializers run before this body, so orderListener is already set here.
        this.order.addWeakOrderListener(orderListener);
    }

    // Every kind of order event, including visibility changes, rebuilds the column mapping. The
    // listener is kept here, as the order holds it only weakly.
    private final OrderListener<C> orderListener = new OrderListener<C>() {
            @Override
            public void orderChanged(OrderEvent<C> e) {
                update();
            }

            @Override
            public void orderVisibility(OrderEvent<C> e) {
                update();
            }

            @Override
            public void orderAdded(OrderEvent<C> e) {
                update();
            }

            @Override
            public void orderRemoved(OrderEvent<C> e) {
                update();
            }
    };

    private void update() {
        // Uses the same source and order as the constructor; only the order's contents differ
        // between calls.
        this.setRecipe(new ColumnOrderRecipe<>(dataFrame, order));
    }

    private static class ColumnOrderRecipe<R, C, V> implements ReMappedRecipe<R, C> {
        private final DataFrame<R, C, V> dataFrame;
        private final Order<C> order;

        public ColumnOrderRecipe(final DataFrame<R, C, V> dataFrame, final Order<C> order) {
            this.dataFrame = dataFrame;
            this.order = order;
        }

        @Override
        public UniqueIndex<R> buildRowIndex() {
            // Rows come straight from the source's index, so only columns are remapped.
            return dataFrame.getRowIndex();
        }

        @Override
        public UniqueIndex<C> buildColumnIndex() {
            // The order itself is iterated to form the index, so its sequence defines the column
            // positions.
            return new DefaultUniqueIndex<>(order, false);
        }
    }
}
