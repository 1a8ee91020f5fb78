package com.daltevex.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for the tree map component.
 */
public abstract class TreeMapUI extends ComponentUI {
}
