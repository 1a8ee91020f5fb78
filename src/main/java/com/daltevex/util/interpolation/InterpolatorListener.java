package com.daltevex.util.interpolation;

/**
 * Listener for interpolation events
 * <p/>
 * <p/>
 * This class describes only one method which is used when
 * interpolation events occur.
 */
public interface InterpolatorListener {

  /**
   * Method called if an interpolation model signals a change
   *
   * @param e the interpolation event
   */

  public void interpolatorChanged(InterpolatorEvent e);

}
