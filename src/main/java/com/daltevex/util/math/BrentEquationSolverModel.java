/*
 * Finds the argument where a univariate function reaches a target value, by Brent's method over
 * the bracket set at construction. findRoot is findValue with target zero, and both run solve on
 * the residual target - f(x), which must not have the same strict sign at both ends.
 */
package com.daltevex.util.math;

/**
 * Returns the root of the univariate function f known to lie between x1 and x2. The root will be refined until its
 * accuracy reaches the configured accuracy, or the maximum number of iterations is exceeded.
 * <p/>
 * <p/>
 * Brent's method
 */
public class BrentEquationSolverModel implements EquationSolverModel {

    private final int maxIterations;
    private final double accuracy;
    private final double lower;
    private final double upper;


    public BrentEquationSolverModel(double x1, double x2) {
        this(100, 3.0e-8, x1, x2);
    }

    public BrentEquationSolverModel(int maxIterations, double accuracy, double lower, double upper) {
        this.maxIterations = maxIterations;
        this.accuracy = accuracy;
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public double findValue(UnivariateFunctionModel objectiveFunctionModel, double targetValue) {
        UnivariateFunctionModel f = objectiveFunctionModel;
        return solve(f, targetValue);
    }

    @Override
    public double findRoot(UnivariateFunctionModel objectiveFunctionModel) {
        return solve(objectiveFunctionModel, 0);
    }


    private double solve(UnivariateFunctionModel f, double targetValue) {
        double a = lower, b = upper, c = upper, d = 0.0, e = 0.0, min1, min2;
        double fa = targetValue - f.f(a), fb = targetValue - f.f(b), fc, p, q, r, s, tol1, xm;
        // Same strict sign at both ends means no bracketed solution; a zero at either end is
        // accepted.
        if ((fa > 0.0 & fb > 0.0) || (fa < 0.0 & fb < 0.0)) {
            throw new IllegalArgumentException(
                    "Root must be bracketed ("
                            + a + " " + fa + " ; "
                            + b + " " + fb + ")");
        }
        fc = fb;
        for (int iteration = 1; iteration <= maxIterations; iteration++) {
            // When b and c share a sign, c is reset to a so that [b, c] brackets the solution
            // again, and both step sizes restart at the full width.
            if (fb > 0.0 & fc > 0.0 || fb < 0.0 & fc < 0.0) {
                c = a;
                fc = fa;
                e = d = b - a;
            }
            // Swapping keeps b as the point with the smallest residual, the current best estimate.
            if (Math.abs(fc) < Math.abs(fb)) {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }
            // Mixed relative and absolute tolerance: with accuracy 3.0e-8 and b = 2, tol1 = 1.2e-7
            // + 1.5e-8 = 1.35e-7.
            tol1 = 2.0 * accuracy * Math.abs(b) + 0.5 * accuracy;
            xm = 0.5 * (c - b);
            // Stops when half the bracket is within tolerance or b meets the target exactly.
            if (Math.abs(xm) <= tol1 || fb == 0.0) {
                return b;
            }
            // Interpolation is tried only if the step before last was large enough and the
            // residual is shrinking.
            if (Math.abs(e) >= tol1 && Math.abs(fa) > Math.abs(fb)) {
                s = fb / fa;
                // With just two distinct points a secant step is used; otherwise inverse quadratic
                // interpolation through a, b and c.
                if (a == c) {
                    p = 2.0 * xm * s;
                    q = 1.0 - s;
                } else {
                    q = fa / fc;
                    r = fb / fc;
                    p = s * (2.0 * xm * q * (q - r) - (b - a) * (r - 1.0));
                    q = (q - 1.0) * (r - 1.0) * (s - 1.0);
                }
                if (p > 0.0) {
                    q = -q;
                }
                p = Math.abs(p);
                min1 = 3.0 * xm * q - Math.abs(tol1 * q);
                min2 = Math.abs(e * q);
                // The interpolated step is kept only if it stays inside the bracket and is under
                // half the step before last; otherwise the step falls back to bisection.
                if (2.0 * p < (min1 < min2 ? min1 : min2)) {
                    e = d;
                    d = p / q;
                } else {
                    d = xm;
                    e = d;
                }
            } else {
                d = xm;
                e = d;
            }
            a = b;
            fa = fb;
            if (Math.abs(d) > tol1) {
                b += d;
            } else {
                b += MathHelper.sign(tol1, xm);
            }
            // The old b is now in a, so the next pass compares the new and previous estimates.
            fb = targetValue - f.f(b);
        }
        // Reached after maxIterations new evaluations without meeting the tolerance.
        throw new IllegalStateException("Maximum number of iterations exceeded in zbrent");
    }
}
