/*
 * Offers the numeric columns of a DataModel as combo box choices, each wrapped as a
 * ColumnVectorModel. The list is built once in the constructor, so the choices stay fixed even if
 * the model changes later. The selection starts as null.
 */
package com.daltevex.data;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.matrix.vector.ColumnVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class VectorComboBoxModelAdapter implements ComboBoxModel {
    private List<VectorModel> vectors;
    private VectorModel selected;

    public VectorComboBoxModelAdapter(DataModel dataModel) {
        vectors = new ArrayList<VectorModel>();

        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            final ColumnModel columnModel = dataModel.getColumnModel(column);
            final Class membership = columnModel.getMembership();
            // only numeric columns can serve as vectors
            if (Number.class.isAssignableFrom(membership)) {
                final VectorModel vectorModel = new ColumnVectorModel(columnModel);
                vectors.add(vectorModel);
            }
        }

        selected = null;
    }

    public Object getSelectedItem() {
        return selected;
    }


    public void setSelectedItem(Object anItem) {
        // Items that are not VectorModel instances, including null, are ignored and the previous
        // selection stays.
        if (anItem instanceof VectorModel) {
            selected = (VectorModel) anItem;
        }
    }

    public void addListDataListener(ListDataListener l) {
    }

    public void removeListDataListener(ListDataListener l) {
    }

    public int getSize() {
        return vectors.size();
    }

    public Object getElementAt(int index) {
        return vectors.get(index);
    }
}
