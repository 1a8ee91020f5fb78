/*
 * Called by a mutable colour map after its colours change.
 */
package com.daltevex.colormap;

public interface ColorMapListener {

    void colorMapChanged(ColorMapEvent event);
}
