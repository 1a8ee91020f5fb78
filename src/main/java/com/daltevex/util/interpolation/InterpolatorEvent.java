package com.daltevex.util.interpolation;

/**
 * Interpolation events are sent from time based double value interpolators.
 * <p/>
 * <p/>
 * Interpolation events are sent at each step of an interpolator. The event
 * carries its source and the interpolator model from which the current
 * values can be queried.
 */

public class InterpolatorEvent {
  //~ Instance/static variables .............................................................................................

  private InterpolatorModel model;

  private Object source;

  //~ Constructors ..........................................................................................................

  /**
   * Constructs an interpolator event by storing the source and the
   * interpolator model
   *
   * @param source   the source from which stems the event
   * @param newModel the interpolator model
   */

  public InterpolatorEvent(Object source, InterpolatorModel newModel) {

    // The event carries no value snapshot. Listeners read the model, so values reflect the moment
    // of the query. SimpleInterpolatorModel passes itself as both source and model.
    model = newModel;
    this.source = source;

  }
  //~ Methods ...............................................................................................................

  /**
   * Returns the source object from where the event came
   *
   * @return source object where event stems from
   */

  public Object getSource() {
    return source;
  }

  /**
   * Returns the interpolator model
   *
   * @return interpolator model
   */
  public InterpolatorModel getInterpolatorModel() {
    return model;
  }

}
