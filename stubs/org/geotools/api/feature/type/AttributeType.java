// Stand-in for org.geotools.api.feature.type.AttributeType (GeoTools, not served): the Java
// class of a column's values, as ShapefileTableModel reads it with getBinding().
package org.geotools.api.feature.type;

public class AttributeType {
    private final Class<?> binding;

    public AttributeType(Class<?> binding) {
        this.binding = binding;
    }

    public Class<?> getBinding() {
        return binding;
    }
}
