package com.daltevex.util.error;

/**
 * A source of errors, such as a dialog or a long task, that an {@link ErrorOutput} is told about
 * together with the error it produced.
 */
public interface ErrorProne {
}
