package com.daltevex.util.interpolation;

import java.util.Vector;

public class SimpleInterpolatorModel extends InterpolatorModel {
  //~ Constructors ..........................................................................................................

  /**
   * Simple interpolator constructor
   * @param firstValue start value
   * @param lastValue end value
   * @param durationValue total duration of interpolation
   * @param sleepValue sleep between two interpolation steps
   */
  public SimpleInterpolatorModel(double firstValue, double lastValue, long durationValue, long sleepValue) {
    startValue = firstValue;
    endValue = lastValue;
    duration = durationValue;
    sleepTime = sleepValue;
    listeners = new Vector();
    // Lowest priority, so animation steps yield to other work.
    setPriority(MIN_PRIORITY);
  }


  /**
   * Simple interpolator constructor
   * @param firstValue start value
   * @param lastValue end value
   * @param durationValue total duration of interpolation
   * @param sleepValue sleep between two interpolation steps
   * @param iterpolatorListener listener receiving interplation events
   */

  public SimpleInterpolatorModel(double firstValue, double lastValue, long durationValue, long sleepValue, InterpolatorListener iterpolatorListener) {
    // Unlike the four-argument constructor, this one starts the thread immediately.
    this(firstValue, lastValue, durationValue, sleepValue);
    addInterpolatorListener(iterpolatorListener);
    start();
  }

  //~ Methods ...............................................................................................................

  /**
   * Executes the interpolation. This method must be started through the
   * start method. Note that this interpolation model runs with the minimum
   * thread priority and the interpolation algorithm is very crude. Do not
   * use it for complex tasks.
   */
  public void run() {
    // The timer starts when the thread runs. Until then interpolator is null, so value getters
    // belong in listener callbacks.
    interpolator = new Interpolator(startValue, endValue, duration);

    do {
      try {
        // Sleeps before each step, so the first event arrives one period late. An interrupt only
        // cuts the wait short.
        sleep(sleepTime);
      } catch (InterruptedException e) {
      }

      // One event is shared by all listeners of this step, and they are called on this thread.
      InterpolatorEvent event = new InterpolatorEvent(this, this);

      for (int i = 0; i < listeners.size(); i++) {
        InterpolatorListener l = (InterpolatorListener) listeners.elementAt(i);

        l.interpolatorChanged(event);
      }
    } while (!interpolator.finished() && !cancelled);
  }

  public double getSmoothValue() {
    return interpolator.getSmoothValue();
  }

  public double getLinearValue() {
    return interpolator.getLinearValue();
  }

  public void cancel() {
    // Takes effect after the current step's listeners have been notified.
    cancelled = true;
  }

  public void addInterpolatorListener(InterpolatorListener interpolatorListener) {
    listeners.addElement(interpolatorListener);
  }


  public void removeInterpolatorListener(InterpolatorListener interpolatorListener) {
    listeners.removeElement(interpolatorListener);
  }
  //~ Instance/static variables .............................................................................................

  private volatile boolean cancelled = false;

  private Interpolator interpolator;

  private double startValue;

  private double endValue;

  private long duration;

  private long sleepTime;

  private Vector listeners;
}
