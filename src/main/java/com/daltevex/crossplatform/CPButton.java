package com.daltevex.crossplatform;

import com.daltevex.command.Command;

/**
 * A button that runs its command when pressed.
 */
public interface CPButton<C> extends CPComponent<C> {

    void setCommand(Command command);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);
}
