package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

/**
 * A property that shows its default property's value until overrideDefaults is true, and then
 * its own override property's value. Setting the value writes the property shown. The override
 * property is created on first use by createOverrideProperty.
 */
public abstract class OverrideProperty<T> extends AbstractMutableProperty<T> {

    protected final MutableProperty<Boolean> overrideDefaults;
    protected final MutableProperty<T> defaultProperty;
    private MutableProperty<T> overrideProperty;

    public OverrideProperty(MutableProperty<Boolean> overrideDefaults, MutableProperty<T> defaultProperty) {
        this.overrideDefaults = overrideDefaults;
        this.defaultProperty = defaultProperty;
        overrideDefaults.addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public void propertyChanged(PropertyEvent<Boolean> event) {
                final boolean overriding = Boolean.TRUE.equals(event.getNewValue());
                final T oldValue = overriding ? OverrideProperty.this.defaultProperty.getValue() : getOverrideProperty().getValue();
                notifyPropertyChanged(new PropertyEvent<>(oldValue, getValue()));
            }
        });
        defaultProperty.addPropertyListener(new PropertyListener<T>() {
            @Override
            public void propertyChanged(PropertyEvent<T> event) {
                if (!isOverriding()) {
                    notifyPropertyChanged(event);
                }
            }
        });
    }

    /**
     * Creates the override property, passing it through addProperty.
     */
    protected abstract MutableProperty<T> createOverrideProperty();

    /**
     * Tells this property's listeners of the changes of property while it is the override.
     */
    protected MutableProperty<T> addProperty(final MutableProperty<T> property) {
        property.addPropertyListener(new PropertyListener<T>() {
            @Override
            public void propertyChanged(PropertyEvent<T> event) {
                if (isOverriding() && property == overrideProperty) {
                    notifyPropertyChanged(event);
                }
            }
        });
        return property;
    }

    protected synchronized MutableProperty<T> getOverrideProperty() {
        if (overrideProperty == null) {
            overrideProperty = createOverrideProperty();
        }
        return overrideProperty;
    }

    private boolean isOverriding() {
        return Boolean.TRUE.equals(overrideDefaults.getValue());
    }

    @Override
    public T getValue() {
        return isOverriding() ? getOverrideProperty().getValue() : defaultProperty.getValue();
    }

    @Override
    public void setValue(T value) {
        if (isOverriding()) {
            getOverrideProperty().setValue(value);
        } else {
            defaultProperty.setValue(value);
        }
    }
}
