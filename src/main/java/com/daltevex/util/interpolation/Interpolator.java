package com.daltevex.util.interpolation;

import java.util.Date;

/**
 * Time dependent double value interpolator
 * <p/>
 * <p/>
 * Interpolate between any two double nummerical values and return the
 * interpolated value. The interpolation function depends solely on the time
 * elapsed since construction and the total duration.
 * The two values determine whether the interpolation function is
 * either increasing or decreasing.
 */

public final class Interpolator {

  /**
   * Constructs an interpolator with the from parameter value, the to parameter value and an number representing the total
   * interpolation time
   *
   * @param from     the initial parameter value
   * @param to       the final parameter value
   * @param timeMsec total time for interpolation
   */

  public Interpolator(double from, double to, long timeMsec) {

    startValue = from;
    endValue = to;
    duration = timeMsec;
    finished = false;
    // The clock starts here, so values depend on the time since construction, not since the first
    // query.
    startTime = new Date();

  }

  /**
   * Returns the linearly interpolated value for the current time. Once the
   * duration has elapsed, the end value is returned and the interpolator is
   * marked as finished.
   *
   * @return new interpolation parameter value
   */

  public final double getLinearValue() {

    Date now = new Date();

    // The test is strictly greater, so at exactly the duration the formula below still applies and
    // yields the end value.
    if (now.getTime() > startTime.getTime() + duration) {
      finished = true;
      return endValue;
    }

    // THE LINEAR INTERPOLATION FUNCTION

    double interp = (double) (now.getTime() - startTime.getTime()) / (double) duration;

    // For example, from 10 to 20 over 1000 ms, a query at 250 ms gives interp 0.25 and a value of
    // 12.5.
    return startValue + interp * (endValue - startValue);

  }

  /**
   * Returns the smoothly (cosine) interpolated value for the current time.
   * Once the duration has elapsed, the end value is returned and the
   * interpolator is marked as finished.
   *
   * @return new interpolation parameter value
   */

  public final double getSmoothValue() {

    Date now = new Date();

    if (now.getTime() > startTime.getTime() + duration) {
      finished = true;
      return endValue;
    }

    // THE SMOOTH INTERPOLATION FUNCTION

    double interp = (double) (now.getTime() - startTime.getTime()) / (double) duration;
    // (1 - cos(pi t)) / 2 eases in and out: 0 at t=0, 0.5 at t=0.5, 1 at t=1. At t=0.25 it gives
    // about 0.146.
    interp = (2 - (Math.cos(interp * Math.PI) + 1)) / 2;

    return startValue + interp * (endValue - startValue);
  }

  /**
   * Whether the interpolation is finished
   *
   * @return <code>true</code>, if the interpolation is finished,
   *         <code>false</code>, otherwise.
   */

  public final boolean finished() {
    // This becomes true only when a value getter is called after the duration, not through elapsed
    // time alone.
    return finished;
  }

  private Date startTime;
  private double startValue;
  private double endValue;
  private long duration;

  private boolean finished = false;

}
