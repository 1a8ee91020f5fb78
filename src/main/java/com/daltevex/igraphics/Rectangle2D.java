/*
 * A rectangle given by its corner and size, with derived bounds and a half-open containment test;
 * the Double subclass keeps the four values in public fields and compares them by value.
 */
package com.daltevex.igraphics;

/**
 * A rectangle of the platform-independent drawing calls.
 */
public abstract class Rectangle2D {

    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    public double getMinX() {
        return getX();
    }

    public double getMinY() {
        return getY();
    }

    /**
     * Right edge as x plus width; x 10 and width 5 give 15, and a negative width gives a max below
     * the min.
     */
    public double getMaxX() {
        return getX() + getWidth();
    }

    public double getMaxY() {
        return getY() + getHeight();
    }

    /**
     * Whether the point lies inside, the left and top edges included.
     */
    public boolean contains(double x, double y) {
        // Half-open: with x 10 and width 5 the test takes 10 up to but not 15, likewise for y, so
        // rectangles sharing an edge never both hold a point; empty or negative sizes hold none.
        return x >= getMinX() && y >= getMinY() && x < getMaxX() && y < getMaxY();
    }

    /**
     * A rectangle with double coordinates.
     */
    public static class Double extends Rectangle2D {
        /**
         * The fields are public and may change after the rectangle is in use.
         */
        public double x;
        public double y;
        public double width;
        public double height;

        public Double(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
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
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Double)) return false;
            Double that = (Double) o;
            return x == that.x && y == that.y && width == that.width && height == that.height;
        }

        @Override
        public int hashCode() {
            // Folds the hashes of the four fields with factor 31, so x has weight 1 and height
            // weight 31 cubed.
            return java.lang.Double.hashCode(x) + 31 * (java.lang.Double.hashCode(y)
                    + 31 * (java.lang.Double.hashCode(width) + 31 * java.lang.Double.hashCode(height)));
        }

        @Override
        public String toString() {
            return "Rectangle2D.Double[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
        }
    }
}
