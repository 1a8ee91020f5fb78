package com.daltevex.format;

/**
 * Creates the formats of a platform.
 */
public interface FormatFactory {

    /**
     * The default format of decimal numbers.
     */
    CPFormat createDecimalFormat();

    /**
     * A number format from a DecimalFormat pattern such as "#,##0.00".
     */
    CPFormat createNumberFormat(String pattern);

    /**
     * A date format from a SimpleDateFormat pattern such as "yyyy-MM-dd".
     */
    CPFormat createDateFormat(String pattern);
}
