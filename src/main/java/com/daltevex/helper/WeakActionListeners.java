package com.daltevex.helper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Keeps action listeners alive as long as the object that holds this instance, while the
 * components they listen to refer to them only weakly. A component that outlives its listener's
 * owner so does not keep the owner in memory; its wrapper removes itself at the next event.
 */
public class WeakActionListeners {
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    /**
     * Returns a listener to add to the component, which passes events on to the given listener as
     * long as this instance holds it.
     */
    public ActionListener create(ActionListener listener, Component component) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        return new WeakActionListener(listener, component);
    }

    private static class WeakActionListener implements ActionListener {
        private final WeakReference<ActionListener> listener;
        private final WeakReference<Component> component;

        WeakActionListener(ActionListener listener, Component component) {
            this.listener = new WeakReference<ActionListener>(listener);
            this.component = new WeakReference<Component>(component);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            final ActionListener actionListener = listener.get();
            if (actionListener != null) {
                actionListener.actionPerformed(e);
            } else {
                final Component c = component.get();
                if (c instanceof AbstractButton) {
                    ((AbstractButton) c).removeActionListener(this);
                } else if (c instanceof JComboBox) {
                    ((JComboBox<?>) c).removeActionListener(this);
                } else if (c instanceof JTextField) {
                    ((JTextField) c).removeActionListener(this);
                }
            }
        }
    }
}
