/*
 * Declares serializable accessors that give a minimum and a maximum as doubles.
 */
package com.daltevex.util.minmax;

import java.io.Serializable;

public interface MinmaxModel extends Serializable {
  double getMinimum();

  double getMaximum();
}
