package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * A toggle button model whose selected state is a boolean property: toggling the button sets the
 * property, and a change of the property selects or clears the button.
 */
public class BooleanPropertyButtonModel extends JToggleButton.ToggleButtonModel {

    private final MutableProperty<Boolean> property;

    public BooleanPropertyButtonModel(MutableProperty<Boolean> property) {
        this.property = property;
        property.addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public void propertyChanged(PropertyEvent<Boolean> event) {
                fireStateChanged();
                fireItemStateChanged(new ItemEvent(BooleanPropertyButtonModel.this,
                        ItemEvent.ITEM_STATE_CHANGED, BooleanPropertyButtonModel.this,
                        isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            }
        });
    }

    @Override
    public boolean isSelected() {
        return Boolean.TRUE.equals(property.getValue());
    }

    @Override
    public void setSelected(boolean b) {
        if (b != isSelected()) {
            property.setValue(b);
        }
    }
}
