package com.daltevex.data.typemap;

/**
 * An <tt>InvalidValueException</tt> is thrown when a value cannot be built for the type of its
 * column.
 */
public class InvalidValueException extends Exception {

    public InvalidValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
