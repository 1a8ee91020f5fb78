/*
 * Told by a palette when its colours are replaced.
 */
package com.daltevex.palette;

public interface PaletteListener {

    void paletteChanged(PaletteEvent event);
}
