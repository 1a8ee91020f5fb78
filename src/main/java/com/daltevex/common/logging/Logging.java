package com.daltevex.common.logging;

import com.daltevex.util.error.ErrorOutput;
import com.daltevex.util.error.ErrorProne;

import java.awt.Component;
import java.io.PrintStream;

/**
 * Handles errors that the code catches and cannot recover from itself. By default the stack trace
 * goes to standard error and the caller goes on. Another {@link ErrorOutput}, such as
 * RethrowErrorOutput, may be set to handle them instead; {@link #setRethrow(boolean)} makes
 * {@link #process(Throwable)} ask its callers to rethrow.
 */
public class Logging {
    private static final Logging INSTANCE = new Logging();

    private volatile ErrorOutput errorOutput = new ErrorOutput() {
        @Override
        public void process(Throwable throwable) {
            final PrintStream err = System.err;
            throwable.printStackTrace(err);
        }

        @Override
        public void process(Component parent, Throwable throwable) {
            process(throwable);
        }

        @Override
        public void process(Component component, Throwable throwable, ErrorProne errorProne) {
            process(throwable);
        }
    };

    private volatile boolean rethrow;

    protected Logging() {
    }

    public static Logging getInstance() {
        return INSTANCE;
    }

    public ErrorOutput getErrorOutput() {
        return errorOutput;
    }

    public void setErrorOutput(ErrorOutput errorOutput) {
        this.errorOutput = errorOutput;
    }

    public boolean isRethrow() {
        return rethrow;
    }

    public void setRethrow(boolean rethrow) {
        this.rethrow = rethrow;
    }

    /**
     * Hands the throwable to the error output.
     *
     * @return true if the caller should rethrow it (stop), false to go on
     */
    public boolean process(Throwable throwable) {
        errorOutput.process(throwable);
        return rethrow;
    }

    /**
     * Hands the throwable to the error output, with the component it concerns.
     *
     * @return true if the caller should rethrow it (stop), false to go on
     */
    public boolean process(Component component, Throwable throwable) {
        errorOutput.process(component, throwable);
        return rethrow;
    }
}
