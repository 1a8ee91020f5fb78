/*
 * Turns the tree map model's data frame on its side: each of its columns becomes a row here, and
 * the two columns hold that column's name and its value for one focused node. The focused node
 * follows the probing selection. When probing clears, it falls back to the only selected node if
 * exactly one is selected, and otherwise to none. Changes to probing and to the model's data frame
 * both notify this frame's listeners at once. The constructor casts the model to
 * DefaultTreeMapModel, so any other model type fails with a ClassCastException.
 */
package com.daltevex.details;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.TreeMapModel;

/**
 * Details data frame based on a tree map model and a probing selection.
 */
public class DetailsDataFrame<N, R, C, V, Color, Font> extends AbstractDataFrame<C, String, Object> {
    private static final String NAME = "Variable";
    private static final String VALUE = "Value";

    private static final UniqueIndex<String> columns = new DefaultUniqueIndex<>(new String[]{NAME, VALUE});

    private final TreeMapModel<N, R, C, Color, Font> model;

    /**
     * Node whose values fill the value column; while it is null every value is null.
     */
    private N current;

    public DetailsDataFrame(final TreeMapModel<N, R, C, Color, Font> model) {
        this.model = model;

        model.getProbing().addSingleSelectionListener(new SingleSelectionListener<N>() {
            public void selectionChanged(SingleSelectionEvent<N> e) {
                if (e.getCurrentSelection() != null) {
                    current = e.getCurrentSelection();
                }
                else {
                    // With an active selection of exactly one node, the loop keeps the last node
                    // the selection yields, which is that one node.
                    if (model.getSelection().isActive() && model.getSelection().getSelectedCount() == 1) {
                        for (N node : model.getSelection()) {
                            current = node;
                        }
                    }
                    else {
                        current = null;
                    }
                }

                // Listeners are told on every probing event, even when the focused node stays the
                // same.
                scheduleUpdate();
            }
        });

        ((DefaultTreeMapModel)model).getDataFrame().addDataFrameListener(new DataFrameListener() {
            public void dataFrameChanged(DataFrameEvent e) {
                scheduleUpdate();
            }
        });
    }

    public Class getRowClass(C column) {
        return null;
    }

    @Override
    public Class getColumnClass(String row) {
        // Matches by reference against the shared constants, so the key must be the same String
        // instance the column index holds.
        if (row == NAME) {
            return String.class;
        }
        else if (row == VALUE) {
            return Object.class;
        }
        else {
            return null;
        }
    }

    @Override
    public Object getValueAt(C row, String column) {
        if (column == NAME) {
            return ((DefaultTreeMapModel)model).getDataFrame().getColumnName(row);
        }
        else if (column == VALUE) {
            if (current != null) {
                // The row key is a column of the model's data frame, so this reads that column for
                // the focused node.
                return model.getValueAt(current, row);
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public Series<String, ?> getRow(C column) {
        return null;
    }

    public UniqueIndex<C> getRowIndex() {
        // Rows here mirror the columns of the model's data frame one to one.
        return ((DefaultTreeMapModel)model).getDataFrame().getColumnIndex();
    }

    public UniqueIndex<String> getColumnIndex() {
        return columns;
    }

    @Override
    public DataFrame join(Series series, String[] names) {
        return null;
    }

    /**
     * Hands straight on to an immediate update, so changes are not batched; a subclass can
     * override this to defer them.
     */
    protected void scheduleUpdate() {
        updateImmediatelly();
    }

    protected void updateImmediatelly() {
        notifyDataFrameChanged(new DataFrameEvent(null, null, true));
    }
}
