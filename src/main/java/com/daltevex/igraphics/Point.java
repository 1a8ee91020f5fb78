/*
 * A point read as doubles through getX and getY; the Integer subclass stores ints and compares by
 * value.
 */
package com.daltevex.igraphics;

/**
 * A point of the platform-independent drawing calls.
 */
public abstract class Point {

    public abstract double getX();

    public abstract double getY();

    /**
     * A point with int coordinates.
     */
    public static class Integer extends Point {
        /**
         * Public and mutable, so a point used as a map key must not change.
         */
        public int x;
        public int y;

        public Integer(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Only another Point.Integer can be equal, not another Point with the same
            // coordinates.
            if (!(o instanceof Integer)) return false;
            Integer that = (Integer) o;
            return x == that.x && y == that.y;
        }

        @Override
        public int hashCode() {
            // Combines both coordinates; for example (2, 5) gives 31*2+5 = 67.
            return 31 * x + y;
        }

        @Override
        public String toString() {
            return "Point.Integer[x=" + x + ",y=" + y + "]";
        }
    }
}
