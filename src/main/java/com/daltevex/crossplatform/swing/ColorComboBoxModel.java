/*
 * Keeps the selected item of a Swing combo box model in step with a color held either by a
 * MutableSingleSelection or by a MutableProperty. Each init registers a listener on the source
 * that pushes the source's native Color into setSelectedItem. It then copies the current value,
 * and only after that adds a ListDataListener. That listener writes the combo box selection back,
 * wrapped in a SwingColor. DefaultComboBoxModel fires contentsChanged only when the selected item
 * actually changes, so the round trip stops once both sides hold the same color.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ColorComboBoxModel extends DefaultComboBoxModel<Color> {
    /**
     * The constructor chooses which init overload wires the model: this one uses a selection, the
     * next one uses a property.
     */
    public ColorComboBoxModel(final MutableSingleSelection<CPColor<Color>> selection) {
        init(selection);
    }

    public ColorComboBoxModel(final MutableProperty<CPColor<Color>> selection) {
        init(selection);
    }

    private void init(final MutableSingleSelection<CPColor<Color>> selection) {
        selection.addSingleSelectionListener(new SingleSelectionListener<CPColor<Color>>() {
            public void selectionChanged(final SingleSelectionEvent<CPColor<Color>> event) {
                final CPColor<Color> selected = event.getCurrentSelection();
                // A null selection clears the combo box selection, and a non-null one is unwrapped
                // to its native Color.
                setSelectedItem(selected != null ? selected.getNativeColor() : null);
            }
        });
        final CPColor<Color> selected = selection.getSelected();
        // The current value is copied before the ListDataListener exists, so this initial change
        // is not written back to the selection.
        setSelectedItem(selected != null ? selected.getNativeColor() : null);
        addListDataListener(new ListDataListener() {
            public void intervalAdded(final ListDataEvent e) {
            }

            public void intervalRemoved(final ListDataEvent e) {
            }

            public void contentsChanged(final ListDataEvent e) {
                // getSelectedItem returns Object, so the current item is cast back to Color.
                final Color selectedItem = (Color) getSelectedItem();
                // Every write-back creates a new SwingColor wrapper. A null item clears the
                // selection.
                selection.setSelected(selectedItem != null ? new SwingColor(selectedItem) : null);
            }
        });
    }

    private void init(final MutableProperty<CPColor<Color>> property) {
        property.addPropertyListener(new PropertyListener<CPColor<Color>>() {
            public void propertyChanged(final PropertyEvent<CPColor<Color>> event) {
                final CPColor<Color> selected = event.getNewValue();
                setSelectedItem(selected != null ? selected.getNativeColor() : null);
            }
        });
        final CPColor<Color> selected = property.getValue();
        // The current value is copied before the ListDataListener exists, so the initial value is
        // not written back to the property.
        setSelectedItem(selected != null ? selected.getNativeColor() : null);
        addListDataListener(new ListDataListener() {
            public void intervalAdded(final ListDataEvent e) {
            }

            public void intervalRemoved(final ListDataEvent e) {
            }

            public void contentsChanged(final ListDataEvent e) {
                final Color selectedItem = (Color) getSelectedItem();
                // A null item sets the property to null; otherwise a new SwingColor wrapping the
                // chosen Color is stored.
                property.setValue(selectedItem != null ? new SwingColor(selectedItem) : null);
            }
        });
    }
}
