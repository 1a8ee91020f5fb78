package com.daltevex.util.math;

/**
 * Find the specified value or the root of a univariate function.
 */
public interface EquationSolverModel {
    /**
     * Find the value for that the objective function returns a certain target value
     *
     * @param f           the univariate function
     * @param targetValue the target value
     * @return the value for that the objective function has the target value
     */
    public double findValue(UnivariateFunctionModel f, double targetValue);


    /**
     * Find the root of the function (i.e an argument value where the function has value zero).
     *
     * @param f the univariate function
     * @return the root
     */
    public double findRoot(UnivariateFunctionModel f);
}
