package com.daltevex.data.reader;

/**
 * A <tt>IncompatibleValueException</tt> is thrown when a file loading/parsing operation fails because the file contains
 * values that cannot be converted into objects of a given type. This typically happens because of a wrong interpretation
 * of the value: the data typing mechanism recognized the values of a certain column to belong to a corresponding type, but
 * there are other values within this column which are incompatible with this type. For instance, this is happening a
 * column has the type integer because most values are integer, but there are some values which are real-valued.
 *
 */
public class IncompatibleValueException extends Exception {

    /**
     * Wraps the parsing failure as the cause, so the original error for the offending value is
     * kept alongside the message.
     */
    public IncompatibleValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
