package com.daltevex.util.math;

/**
 * An univariate function.
 */
public interface UnivariateFunctionModel {
    /**
     * Solvers call this at both bracket ends and once per iteration.
     */
    double f(double x);
}
