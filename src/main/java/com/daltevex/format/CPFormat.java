package com.daltevex.format;

/**
 * A format of the platform for numbers or dates, made from a pattern.
 */
public interface CPFormat {

    /**
     * Formats value; with html the text is escaped for HTML. Throws IllegalArgumentException when
     * the format cannot format the value.
     */
    String format(Object value, boolean html);

    String getPattern();
}
