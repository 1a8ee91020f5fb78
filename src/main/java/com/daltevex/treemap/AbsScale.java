package com.daltevex.treemap;

/**
 * Abs scale
 *
 */
class AbsScale implements Scale {

    /**
     * Returns the value for the transformation of the value <code>x</code> with respect to the minimum <code>min</code> and
     * maximum <code>max</code> value.
     *
     * @param x   the value from the ShaderModel
     * @param min the minimal value
     * @param max the maximal value
     * @return the transformed value
     */
    public double transform(double x, double min, double max) {
        // min and max are ignored: -3 maps to 3 whatever the range.
        return Math.abs(x);
    }

    /**
     * Returns a string that describes this scale. This string may be used for display, for example.
     *
     * @return the string
     */
    public String toString() {
        return "Absolute value";
    }
}
