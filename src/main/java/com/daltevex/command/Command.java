package com.daltevex.command;

/**
 * Something to run.
 */
public interface Command {

    void execute();
}
