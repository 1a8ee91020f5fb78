// Stand-in for org.geotools.api.feature.type.AttributeDescriptor (GeoTools, not served): a
// column's name and type, as ShapefileTableModel reads them.
package org.geotools.api.feature.type;

public class AttributeDescriptor {
    private final String name;
    private final AttributeType type;

    public AttributeDescriptor(String name, AttributeType type) {
        this.name = name;
        this.type = type;
    }

    /** The name (GeoTools returns a Name object; callers take its toString()). */
    public String getName() {
        return name;
    }

    public AttributeType getType() {
        return type;
    }
}
