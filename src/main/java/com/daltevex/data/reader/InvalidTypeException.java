package com.daltevex.data.reader;

/**
 * A <tt>InvalidTypeException</tt> is thrown when a file loading/parsing operation fails because the file uses classes
 * that haven't been declared. The class is actually the property type of a column.
 *
 */
public class InvalidTypeException extends Exception {

    /**
     * Keeps the underlying lookup failure as the cause.
     */
    public InvalidTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
