/*
 * Wraps a java.text format as a CPFormat, locking the format while it formats because java.text
 * formats are not thread-safe; HTML output escapes only &, < and >.
 */
package com.daltevex.format.swing;

import com.daltevex.format.CPFormat;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * CPFormat over a java.text format.
 */
public class SwingFormat implements CPFormat {

    private final Format format;

    public SwingFormat(Format format) {
        this.format = format;
    }

    @Override
    public String format(Object value, boolean html) {
        final String text;
        synchronized (format) {
            text = format.format(value);
        }
        return html ? escape(text) : text;
    }

    private static String escape(String text) {
        // The ampersand goes first so the entities added afterwards are not escaped twice.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public String getPattern() {
        if (format instanceof DecimalFormat) {
            return ((DecimalFormat) format).toPattern();
        }
        if (format instanceof SimpleDateFormat) {
            return ((SimpleDateFormat) format).toPattern();
        }
        // Formats of any other kind have no pattern.
        return null;
    }

    @Override
    public String toString() {
        return "SwingFormat{" + getPattern() + '}';
    }
}
