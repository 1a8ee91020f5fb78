/*
 * Called after a screen transform changes, by interval or size.
 */
package com.daltevex.transform;

public interface ScreenTransformListener {

    void transformChanged(ScreenTransformEvent event);
}
