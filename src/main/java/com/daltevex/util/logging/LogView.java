package com.daltevex.util.logging;

import java.awt.Container;

/** A text view that presents lines of text
 *
 */
public abstract class LogView extends Container {
	/** Add one line of log text to the view
	 *
	 * @param line the line
	 */
	abstract public void addLine(String line);
}
