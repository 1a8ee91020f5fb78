package com.daltevex.util.interpolation;

/**
 * Each model is a Thread, so it steps on its own thread once started and can be started only once.
 */
public abstract class InterpolatorModel extends Thread {

  /**
   * Cancel the interpolator
   */

  abstract public void cancel();

  /**
   * Get smooth interpolation value
   * @return the smooth interpolation
   */
  abstract public double getSmoothValue();

  /**
   * Get linear interpolation value
   * @return the linear interpolation
   */
  abstract public double getLinearValue();

  /**
   * Add an interpolator listener
   * @param l the listener
   * @see com.daltevex.util.interpolation.InterpolatorListener
   */
  public abstract void addInterpolatorListener(InterpolatorListener l);

  /**
   * Remove an interpolator listener
   * @param l the listener
   * @see com.daltevex.util.interpolation.InterpolatorListener
   */
  public abstract void removeInterpolatorListener(InterpolatorListener l);
}
