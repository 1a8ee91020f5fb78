/*
 * Wraps a JButton behind the CPButton interface. Clicking runs whatever Command is set at that
 * moment. The text is either fixed or follows a String property through a property listener. The
 * click handler is registered through a WeakActionListeners helper, together with the button.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.Command;
import com.daltevex.crossplatform.CPButton;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

public class SwingButton extends AbstractSwingComponent<JComponent> implements CPButton<JComponent> {
    private final JButton nativeComponent;
    /**
     * The command is read when the button is clicked, so setCommand can be called before or after
     * the button is shown.
     */
    private Command command;
    private final WeakActionListeners actionListeners = new WeakActionListeners();

    public SwingButton(final String text) {
        nativeComponent = new JButton(text);
        addCommandListener();
    }

    public SwingButton(final Property<String> text) {
        // The initial text is copied from the property, and later changes arrive through the
        // listener below.
        nativeComponent = new JButton(text.getValue());
        text.addPropertyListener(new PropertyListener<String>() {
            @Override
            public void propertyChanged(final PropertyEvent<String> event) {
                // Each property change replaces the button text with the new value.
                nativeComponent.setText(event.getNewValue());
            }
        });
        addCommandListener();
    }

    private void addCommandListener() {
        nativeComponent.addActionListener(actionListeners.create(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // When no command is set, a click does nothing.
                if (command != null) {
                    command.execute();
                }
            }
        }, nativeComponent));
    }

    public void setCommand(final Command command) {
        this.command = command;
    }

    public void setEnabled(final boolean enabled) {
        nativeComponent.setEnabled(enabled);
    }

    public void setVisible(final boolean visible) {
        nativeComponent.setVisible(visible);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
