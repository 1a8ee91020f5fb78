/*
 * Returns one fixed value for every cuboid and group, e.g. as an operand in x.multiply(new
 * ConstantAggregation(100)). The explicit class supplies the type only while the value is null;
 * otherwise the value's runtime class is reported.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;

public class ConstantAggregation extends AbstractAggregation {

    private final Class cl;
    private final Object value;

    public ConstantAggregation(Class cl, Object value) {
        this.cl = cl;
        this.value = value;
    }

    public ConstantAggregation(Object value) {
        this(value != null ? value.getClass() : Object.class, value);
    }

    public Class getType() {
        return value != null ? value.getClass() : cl;
    }

    public Object compute(Cuboid cuboid, Group group) {
        return value;
    }

    @Override
    public String toString() {
        return value != null ? value.toString() : "(null)";
    }
}
