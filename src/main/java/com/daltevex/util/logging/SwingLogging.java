package com.daltevex.util.logging;

import com.daltevex.common.logging.Logging;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Logging for Swing applications: an error that concerns a component is also shown to the user in
 * a message dialog over that component.
 */
public class SwingLogging extends Logging {
    private static final SwingLogging INSTANCE = new SwingLogging();

    protected SwingLogging() {
    }

    public static SwingLogging getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean process(Component component, Throwable throwable) {
        final boolean rethrow = super.process(component, throwable);
        if (component != null && !GraphicsEnvironment.isHeadless()) {
            final String message = throwable.getLocalizedMessage();
            JOptionPane.showMessageDialog(component,
                    message != null ? message : throwable.getClass().getName(),
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
        return rethrow;
    }
}
