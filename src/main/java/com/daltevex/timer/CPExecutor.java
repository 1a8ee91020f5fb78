package com.daltevex.timer;

/**
 * Runs work in steps on the cross-platform event loop.
 */
public interface CPExecutor {

    /**
     * A step of work; it returns true while more steps remain.
     */
    interface Command {
        boolean execute();
    }

    interface Cancelable {
        void cancel();
    }

    /**
     * Runs the command again and again, step by step, until it returns false or is cancelled.
     */
    Cancelable scheduleIncremental(Command command);
}
