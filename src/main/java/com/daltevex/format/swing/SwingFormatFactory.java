/*
 * Builds SwingFormat instances over new java.text formats, one per call, so no two callers share a
 * format.
 */
package com.daltevex.format.swing;

import com.daltevex.format.CPFormat;
import com.daltevex.format.FormatFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * The formats of java.text.
 */
public class SwingFormatFactory implements FormatFactory {

    /**
     * One shared factory; it has no fields, so any caller may use it.
     */
    private static final SwingFormatFactory INSTANCE = new SwingFormatFactory();

    public static SwingFormatFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CPFormat createDecimalFormat() {
        return new SwingFormat(new DecimalFormat());
    }

    @Override
    public CPFormat createNumberFormat(String pattern) {
        // An invalid pattern throws IllegalArgumentException from DecimalFormat.
        return new SwingFormat(new DecimalFormat(pattern));
    }

    @Override
    public CPFormat createDateFormat(String pattern) {
        return new SwingFormat(new SimpleDateFormat(pattern));
    }
}
