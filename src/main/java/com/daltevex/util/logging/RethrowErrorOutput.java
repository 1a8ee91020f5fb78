/*
 * Error output that turns each processed throwable into an unchecked RuntimeException wrapping it;
 * the overloads taking a component ignore it and defer to the single-argument form.
 */
package com.daltevex.util.logging;

import com.daltevex.util.error.ErrorOutput;
import com.daltevex.util.error.ErrorProne;

import java.awt.Component;

/** Error output that re-throws the exception.
 *
 */
public class RethrowErrorOutput implements ErrorOutput {
    public void process(Throwable throwable) {
        throw new RuntimeException(throwable);
    }

    public void process(Component parent, Throwable throwable) {
        process(throwable);
    }

    @Override
    public void process(Component component, Throwable throwable, ErrorProne errorProne) {
        process(throwable);
    }
}
