package com.daltevex.command;

/**
 * A command with a name to show in menus and buttons. execute(source) does the work, source being
 * the widget that triggered it, or null.
 */
public abstract class AbstractUICommand implements Command {

    private final String name;

    public AbstractUICommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute(Object source);

    @Override
    public void execute() {
        execute(null);
    }

    @Override
    public String toString() {
        return name;
    }
}
