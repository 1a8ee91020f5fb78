/*
 * Wraps a JCheckBox behind the CPCheckBox interface, mapping its three-state API onto the box's
 * two states. A property can be bound by replacing the button model with a
 * BooleanPropertyButtonModel built from that property.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SwingCheckBox extends AbstractSwingComponent<JComponent> implements CPCheckBox<JComponent> {
    private final JCheckBox nativeComponent;

    public SwingCheckBox(final String label) {
        // A null label creates a check box with no text.
        nativeComponent = label != null ? new JCheckBox(label) : new JCheckBox();
    }

    public SwingCheckBox(final MutableProperty<Boolean> property) {
        // The cast selects the String constructor, because a bare null would match both
        // constructors.
        this((String) null);
        setProperty(property);
    }

    public void setProperty(final MutableProperty<Boolean> property) {
        // Each call installs a fresh model built on the given property.
        nativeComponent.setModel(new BooleanPropertyButtonModel(property));
    }


    /**
     * Only Checked or Unchecked is ever returned, because the box holds no third state.
     */
    public State getState() {
        if (nativeComponent.isSelected()) {
            return State.Checked;
        }
        return State.Unchecked;
    }

    public void setState(final State state) {
        switch (state) {
            case Checked:
                nativeComponent.setSelected(true);
                break;
            case Unchecked:
                nativeComponent.setSelected(false);
                break;
            // Undefined is shown as unchecked, so getState afterwards returns Unchecked. A null
            // state throws NullPointerException at the switch.
            case Undefined:
                nativeComponent.setSelected(false);
                break;
        }
    }

    public void setEnabled(final boolean enabled) {
        nativeComponent.setEnabled(enabled);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
