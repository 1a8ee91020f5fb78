/*
 * Shows the given values in a scrollable JList that allows only one selected row. The list is
 * backed by a SingleSelectionComboBoxModel built from the selection and the values. The list
 * starts on the selection's current value. Each change of the selected row is passed to the
 * model's setSelectedItem.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBoxList;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingCheckBoxList<E> extends AbstractSwingComponent<JComponent> implements CPCheckBoxList<JComponent, E> {

    /**
     * The scroll pane is the component handed out to callers; the list lives inside it.
     */
    private final JScrollPane naviveComponent;
    private final JList list;

    public SwingCheckBoxList(final MutableSingleSelection<E> selection, final Iterable<E> values) {
        final SingleSelectionComboBoxModel model = new SingleSelectionComboBoxModel(selection, values);
        list = new JList(model);
        // Picking a row sets the selection.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The initial row is selected before the listener is added, so it is not sent back to the
        // model. The false argument means the list does not scroll to that row.
        list.setSelectedValue(selection.getSelected(), false);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                // When no row is selected, getSelectedValue returns null and the model receives
                // null.
                model.setSelectedItem(list.getSelectedValue());
            }
        });
        // Four rows are visible, and the scroll pane scrolls through any further values.
        list.setVisibleRowCount(4);
        naviveComponent = new JScrollPane(list);
    }

    @Override
    public JComponent getNativeComponent() {
        return naviveComponent;
    }


}
