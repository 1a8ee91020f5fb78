package com.daltevex.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for the tree plot component.
 */
public abstract class TreePlotUI extends ComponentUI {
}
