/*
 * Adapts a single selection to a Swing combo box. The item list is copied once at construction,
 * while the selected item is read from and written to the selection, so no selected state is held
 * here. Any change of the selection fires a contents change with indices -1, which Swing combo
 * boxes read as a change of the selected item.
 */
package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A combo box model of the given values whose selected item is the single selection: choosing an
 * item sets the selection, and a change of the selection is shown.
 */
public class SingleSelectionComboBoxModel<E> extends AbstractListModel<E> implements ComboBoxModel<E> {

    private final MutableSingleSelection<E> selection;
    private final List<E> values = new ArrayList<>();

    public SingleSelectionComboBoxModel(MutableSingleSelection<E> selection, Iterable<E> values) {
        this.selection = selection;
        for (E value : values) {
            this.values.add(value);
        }
        selection.addSingleSelectionListener(new SingleSelectionListener<E>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<E> event) {
                fireContentsChanged(SingleSelectionComboBoxModel.this, -1, -1);
            }
        });
    }

    @Override
    public int getSize() {
        return values.size();
    }

    @Override
    public E getElementAt(int index) {
        return values.get(index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSelectedItem(Object item) {
        // A null item becomes a null selection; setting the selection fires the listener above,
        // which refreshes the combo box.
        selection.setSelected((E) item);
    }

    @Override
    public Object getSelectedItem() {
        return selection.getSelected();
    }
}
