/*
 * Builds a JPopupMenu with one item per added command, each item running its command when chosen,
 * and shows the menu over an invoker component.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.AbstractUICommand;
import com.daltevex.crossplatform.CPPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A JPopupMenu of command items.
 */
public class SwingPopupMenu implements CPPopupMenu<JComponent> {

    private final JPopupMenu popupMenu = new JPopupMenu();

    @Override
    public void add(final AbstractUICommand command) {
        final JMenuItem item = new JMenuItem(command.getName());
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The source passed to the command is the activated JMenuItem, not the invoker the
                // menu was shown on.
                command.execute(e.getSource());
            }
        });
        popupMenu.add(item);
    }

    @Override
    public void show(JComponent invoker, int x, int y) {
        popupMenu.show(invoker, x, y);
    }
}
