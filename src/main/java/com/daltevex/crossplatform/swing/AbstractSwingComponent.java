package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;

import javax.swing.JComponent;

/**
 * Base of the Swing widgets. Swing has no style sheets: the style classes are kept as the client
 * property "styleClass" of the native component, for a look and feel to read.
 */
public abstract class AbstractSwingComponent<C extends JComponent> implements CPComponent<C> {

    public static final String STYLE_CLASS = "styleClass";

    public static void setStyleClass(CPComponent<? extends JComponent> component, String... styleClasses) {
        component.getNativeComponent().putClientProperty(STYLE_CLASS, styleClasses);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        setStyleClass(this, styleClasses);
    }
}
