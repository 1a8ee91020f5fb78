/*
 * Base for every aggregation, letting results be renamed and combined arithmetically. Each
 * combinator wraps this aggregation and its argument in a private nested node. An expression such
 * as sum.divide(count) therefore forms a tree. Its compute evaluates both children against the
 * same cuboid and group, then merges the two numbers as doubles. Names are built the same way from
 * the children's getName, and getName defaults to toString, so a subclass's toString is the name
 * it shows inside a larger expression.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;

public abstract class AbstractAggregation implements Aggregation {

    /**
     * Returns a wrapper whose getName is the given name, while its type and value come from this
     * aggregation at each call. The wrapper can itself be combined further, e.g.
     * sum.divide(count).as("avg").
     */
    public Aggregation as(final String name) {
        return new AbstractAggregation() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Class getType() {
                return AbstractAggregation.this.getType();
            }

            @Override
            public Object compute(Cuboid cuboid, Group group) {
                return AbstractAggregation.this.compute(cuboid, group);
            }
        };
    }

    public String getName() {
        return toString();
    }

    public Aggregation add(final Aggregation aggregation) {
        return new AddAggregation(this, aggregation);
    }

    public Aggregation substract(final Aggregation aggregation) {
        return new SubstractAggregation(this, aggregation);
    }

    public Aggregation multiply(Aggregation aggregation) {
        return new MultiplyAggregation(this, aggregation);
    }

    public Aggregation divide(Aggregation aggregation) {
        return new DivideAggregation(this, aggregation);
    }

    /**
     * Inside this file MinAggregation and MaxAggregation resolve to the private two-operand nested
     * classes below, not to the column-based top-level classes of the same names in this package.
     */
    public Aggregation min(Aggregation aggregation) {
        return new MinAggregation(this, aggregation);
    }

    public Aggregation max(Aggregation aggregation) {
        return new MaxAggregation(this, aggregation);
    }


    /**
     * Shared evaluation for binary nodes: the result type is Double, and null stands for a missing
     * value so it passes upward through nested expressions.
     */
    private static abstract class TwoAggregation extends AbstractAggregation {
        private final Aggregation a1;
        private final Aggregation a2;

        private TwoAggregation(Aggregation a1, Aggregation a2) {
            this.a1 = a1;
            this.a2 = a2;
        }

        public Class getType() {
            return Double.class;
        }

        public Object compute(Cuboid cuboid, Group group) {
            // Both operands are computed before any check, so each child runs even when the other
            // yields null.
            Object v1 = a1.compute(cuboid, group);
            Object v2 = a2.compute(cuboid, group);
            // Any null or non-Number operand makes the whole node null; e.g. Sum(x) returning null
            // for a group makes Sum(x)+Count(y) null for that group too.
            if (v1 != null && v2 != null) {
                if (v1 instanceof Number && v2 instanceof Number) {
                    return compute((Number) v1, (Number) v2);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        protected abstract Double compute(Number v1, Number v2);

        protected abstract String name(String n1, String n2);

        @Override
        public String toString() {
            // For a.add(b) this joins a's name, "+" and b's name, e.g. Sum(x)+Count(y).
            return name(a1.getName(), a2.getName());
        }
    }

    private static class AddAggregation extends TwoAggregation {
        private AddAggregation(Aggregation a1, Aggregation a2) {
            super(a1, a2);
        }

        public Class getType() {
            return Double.class;
        }

        protected Double compute(Number v1, Number v2) {
            // Works on doubleValue, so Long counts and Integer distinct counts mix freely; 3 + 4L
            // gives 7.0.
            return v1.doubleValue() + v2.doubleValue();
        }

        @Override
        protected String name(String n1, String n2) {
            return n1 + "+" + n2;
        }
    }

    private static class SubstractAggregation extends TwoAggregation {
        private SubstractAggregation(Aggregation a1, Aggregation a2) {
            super(a1, a2);
        }

        public Class getType() {
            return Double.class;
        }

        protected Double compute(Number v1, Number v2) {
            return v1.doubleValue() - v2.doubleValue();
        }

        @Override
        protected String name(String n1, String n2) {
            return n1 + "-" + n2;
        }
    }

    private static class MultiplyAggregation extends TwoAggregation {
        private MultiplyAggregation(Aggregation a1, Aggregation a2) {
            super(a1, a2);
        }

        public Class getType() {
            return Double.class;
        }

        protected Double compute(Number v1, Number v2) {
            return v1.doubleValue() * v2.doubleValue();
        }

        @Override
        protected String name(String n1, String n2) {
            return n1 + "*" + n2;
        }
    }

    private static class DivideAggregation extends TwoAggregation {
        private DivideAggregation(Aggregation a1, Aggregation a2) {
            super(a1, a2);
        }

        public Class getType() {
            return Double.class;
        }

        protected Double compute(Number v1, Number v2) {
            // A zero divisor yields null instead of Infinity or NaN; 10 / 4 gives 2.5, while 10 /
            // 0 gives null.
            if (v2 != null && v2.doubleValue() != 0) {
                return v1.doubleValue() / v2.doubleValue();
            } else {
                return null;
            }
        }

        @Override
        protected String name(String n1, String n2) {
            return n1 + "/" + n2;
        }
    }

    private static class MinAggregation extends TwoAggregation {
        private MinAggregation(Aggregation a1, Aggregation a2) {
            super(a1, a2);
        }

        public Class getType() {
            return Double.class;
        }

        protected Double compute(Number v1, Number v2) {
            // Math.min on doubles; min(3, 5.5) gives 3.0, and a NaN operand makes the result NaN.
            return Math.min(v1.doubleValue(), v2.doubleValue());
        }

        @Override
        protected String name(String n1, String n2) {
            return "min(" + n1 + "," + n2 + ")";
        }
    }

    private static class MaxAggregation extends TwoAggregation {
        private MaxAggregation(Aggregation a1, Aggregation a2) {
            super(a1, a2);
        }

        public Class getType() {
            return Double.class;
        }

        protected Double compute(Number v1, Number v2) {
            return Math.max(v1.doubleValue(), v2.doubleValue());
        }

        @Override
        protected String name(String n1, String n2) {
            return "max(" + n1 + "," + n2 + ")";
        }
    }


}
