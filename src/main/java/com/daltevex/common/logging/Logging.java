package com.daltevex.common.logging;

import java.awt.Component;

/**
 * Handles errors that the code catches and cannot recover from itself: the stack trace goes to
 * standard error and the caller goes on.
 */
public class Logging {
    private static final Logging INSTANCE = new Logging();

    protected Logging() {
    }

    public static Logging getInstance() {
        return INSTANCE;
    }

    /**
     * Prints the stack trace to standard error.
     *
     * @return true if the caller should rethrow it (stop), false to go on; always false here
     */
    public boolean process(Throwable throwable) {
        throwable.printStackTrace();
        return false;
    }

    /**
     * Prints the stack trace to standard error; the component it concerns is not used here.
     *
     * @return true if the caller should rethrow it (stop), false to go on; always false here
     */
    public boolean process(Component component, Throwable throwable) {
        return process(throwable);
    }
}
