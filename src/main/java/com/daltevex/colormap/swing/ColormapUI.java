package com.daltevex.colormap.swing;

import javax.swing.plaf.ComponentUI;

/**
 * The look of a ColormapView.
 */
public abstract class ColormapUI extends ComponentUI {
}
