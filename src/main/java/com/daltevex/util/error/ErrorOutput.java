package com.daltevex.util.error;

import java.awt.Component;

/**
 * Where errors go: a log, a dialog, or back to the caller.
 */
public interface ErrorOutput {
    void process(Throwable throwable);

    void process(Component parent, Throwable throwable);

    void process(Component component, Throwable throwable, ErrorProne errorProne);
}
