/*
 * Builds the override half of an Algorithm override property. When an override is needed, it
 * creates a MutableAlgorithmProperty seeded with the default property's current algorithm and
 * registers it through addProperty.
 */
package com.daltevex.treemap;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.OverrideProperty;

public class MutableAlgorithmOverrideProperty extends OverrideProperty<Algorithm> {

    public MutableAlgorithmOverrideProperty(MutableProperty<Boolean> overrideDefaults, MutableProperty<Algorithm> defaultProperty) {
        super(overrideDefaults, defaultProperty);
    }

    @Override
    protected MutableProperty<Algorithm> createOverrideProperty() {
        // Seeding from the default means the new override starts out holding the same algorithm as
        // the default.
        MutableProperty<Algorithm> overrideProperty = new MutableAlgorithmProperty(defaultProperty.getValue());
        return addProperty(overrideProperty);
    }
}
