package com.daltevex.crossplatform;

import com.daltevex.properties.MutableProperty;

/**
 * A check box, optionally bound to a boolean property.
 */
public interface CPCheckBox<C> extends CPComponent<C> {

    enum State {
        Checked,
        Unchecked,
        Undefined
    }

    void setProperty(MutableProperty<Boolean> property);

    State getState();

    void setState(State state);

    void setEnabled(boolean enabled);
}
