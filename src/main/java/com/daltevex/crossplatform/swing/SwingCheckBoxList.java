package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBoxList;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SwingCheckBoxList<E> extends AbstractSwingComponent<JComponent> implements CPCheckBoxList<JComponent, E> {

    private final JScrollPane naviveComponent;
    private final JList list;

    public SwingCheckBoxList(final MutableSingleSelection<E> selection, final Iterable<E> values) {
        // Items come from values, and the model is built over selection.
        list = new JList(new SingleSelectionComboBoxModel(selection, values));
        // Four rows are visible; the scroll pane scrolls the rest.
        list.setVisibleRowCount(4);
        naviveComponent = new JScrollPane(list);
    }

    @Override
    public JComponent getNativeComponent() {
        return naviveComponent;
    }


}
