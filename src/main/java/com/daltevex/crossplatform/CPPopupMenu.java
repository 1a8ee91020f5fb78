package com.daltevex.crossplatform;

import com.daltevex.command.AbstractUICommand;

/**
 * A context menu of commands.
 */
public interface CPPopupMenu<C> {

    /**
     * Adds an item named after the command that executes it.
     */
    void add(AbstractUICommand command);

    /**
     * Shows the menu at x, y of the invoker.
     */
    void show(C invoker, int x, int y);
}
