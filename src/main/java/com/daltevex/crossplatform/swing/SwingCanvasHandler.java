/*
 * Turns AWT input on one JComponent into calls on CPCanvas listeners. The constructor registers
 * the AWT listeners once. Each AWT callback walks the matching list of canvas listeners and wraps
 * the event in a small adapter. Mouse presses and releases also pass through contextMenu, which
 * sends a context-menu event after the plain mouse callbacks when the event is the popup trigger.
 * A press requests focus first, so key events reach the key listeners once the component has been
 * clicked or otherwise focused. Listeners can be added and removed at any time, including from
 * inside a callback.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Turns the AWT input events of a component into the events of a CPCanvas. A press or release
 * that is the platform's popup trigger is also a context-menu event; a press focuses the component
 * so that it gets the keys.
 */
public class SwingCanvasHandler {

    /**
     * Copy-on-write lists let a listener add or remove listeners while a dispatch loop is
     * iterating. The loop keeps walking the snapshot it started with, so a change takes effect
     * from the next event and no ConcurrentModificationException occurs; this holds for all five
     * lists.
     */
    private final List<CPCanvas.MouseListener> mouseListeners = new CopyOnWriteArrayList<>();
    private final List<CPCanvas.MouseMotionListener> mouseMotionListeners = new CopyOnWriteArrayList<>();
    private final List<CPCanvas.MouseWheelListener> mouseWheelListeners = new CopyOnWriteArrayList<>();
    private final List<CPCanvas.KeyListener> keyListeners = new CopyOnWriteArrayList<>();
    private final List<CPCanvas.ContextMenuListener> contextMenuListeners = new CopyOnWriteArrayList<>();

    public SwingCanvasHandler(final JComponent component) {
        // Without focusability the component could not take keyboard focus, and the key listener
        // registered below would never receive anything.
        component.setFocusable(true);
        component.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                for (CPCanvas.MouseListener l : mouseListeners) {
                    // Each listener gets its own adapter around the same AWT event, and the
                    // adapter delegates every query to that event at call time.
                    l.mouseClicked(new SwingMouseEvent(e));
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Focus is requested before the listeners run, so the keys pressed after a click
                // go to this component.
                component.requestFocusInWindow();
                for (CPCanvas.MouseListener l : mouseListeners) {
                    l.mousePressed(new SwingMouseEvent(e));
                }
                // Called on both press and release because the popup trigger comes on press on
                // some platforms and on release on others. contextMenu tests isPopupTrigger
                // itself, so a context-menu event is sent only for the event that carries the
                // trigger.
                contextMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                for (CPCanvas.MouseListener l : mouseListeners) {
                    l.mouseReleased(new SwingMouseEvent(e));
                }
                contextMenu(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                for (CPCanvas.MouseListener l : mouseListeners) {
                    l.mouseEntered(new SwingMouseEvent(e));
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                for (CPCanvas.MouseListener l : mouseListeners) {
                    l.mouseExited(new SwingMouseEvent(e));
                }
            }
        });
        component.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                for (CPCanvas.MouseMotionListener l : mouseMotionListeners) {
                    l.mouseDragged(new SwingMouseEvent(e));
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                for (CPCanvas.MouseMotionListener l : mouseMotionListeners) {
                    l.mouseMoved(new SwingMouseEvent(e));
                }
            }
        });
        component.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(final MouseWheelEvent e) {
                // Unlike the mouse events, one wheel event object is built per AWT event and
                // shared by all wheel listeners. getWheelRotation is a notch count, negative when
                // the wheel turns away from the user.
                final CPCanvas.MouseWheelEvent event = new CPCanvas.MouseWheelEvent() {
                    public int getX() {
                        return e.getX();
                    }

                    public int getY() {
                        return e.getY();
                    }

                    public int getWheelRotation() {
                        return e.getWheelRotation();
                    }
                };
                for (CPCanvas.MouseWheelListener l : mouseWheelListeners) {
                    l.mouseWheelMoved(event);
                }
            }
        });
        component.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                for (CPCanvas.KeyListener l : keyListeners) {
                    // For keyTyped, AWT sets the key code to VK_UNDEFINED, so this callback tells
                    // listeners only that a character was typed.
                    l.keyTyped(new SwingKeyEvent(e));
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
                for (CPCanvas.KeyListener l : keyListeners) {
                    l.keyPressed(new SwingKeyEvent(e));
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                for (CPCanvas.KeyListener l : keyListeners) {
                    l.keyReleased(new SwingKeyEvent(e));
                }
            }
        });
    }

    private void contextMenu(final MouseEvent e) {
        // Events that are not the popup trigger return without building anything. Example: a
        // right-button press on a platform whose trigger comes on press first gives one
        // mousePressed call to each mouse listener. It then gives one contextMenu call to each
        // context-menu listener, both with the press coordinates.
        if (e.isPopupTrigger()) {
            final CPCanvas.ContextMenuEvent event = new CPCanvas.ContextMenuEvent() {
                public int getX() {
                    return e.getX();
                }

                public int getY() {
                    return e.getY();
                }
            };
            for (CPCanvas.ContextMenuListener l : contextMenuListeners) {
                l.contextMenu(event);
            }
        }
    }

    /**
     * Adding the same listener twice registers it twice, so it is called twice per event, and each
     * remove call drops only the first occurrence.
     */
    public void addMouseListener(CPCanvas.MouseListener l) {
        mouseListeners.add(l);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        mouseMotionListeners.add(l);
    }

    public void addMouseWheelListener(CPCanvas.MouseWheelListener l) {
        mouseWheelListeners.add(l);
    }

    public void addKeyListener(CPCanvas.KeyListener l) {
        keyListeners.add(l);
    }

    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        contextMenuListeners.add(l);
    }

    public void removeMouseListener(CPCanvas.MouseListener l) {
        mouseListeners.remove(l);
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        mouseMotionListeners.remove(l);
    }

    public void removeMouseWheelListener(CPCanvas.MouseWheelListener l) {
        mouseWheelListeners.remove(l);
    }

    public void removeKeyListener(CPCanvas.KeyListener l) {
        keyListeners.remove(l);
    }

    public void removeContextMenuListener(CPCanvas.ContextMenuListener l) {
        contextMenuListeners.remove(l);
    }

    /**
     * The modifier of the platform's menu shortcuts; Ctrl where there is no toolkit.
     */
    private static int getMenuShortcutKeyMask() {
        // Toolkit methods throw HeadlessException when there is no display, so headless runs, such
        // as tests, fall back to the Ctrl mask.
        if (GraphicsEnvironment.isHeadless()) {
            return InputEvent.CTRL_DOWN_MASK;
        }
        // This is an extended (Ex) mask, matching the getModifiersEx value it is ANDed with in
        // isMenuShortcutKeyDown.
        return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
    }

    /**
     * A read-only view of an AWT mouse event; every getter delegates to the wrapped event.
     */
    private static final class SwingMouseEvent implements CPCanvas.MouseEvent {
        private final MouseEvent e;

        private SwingMouseEvent(MouseEvent e) {
            this.e = e;
        }

        public int getX() {
            return e.getX();
        }

        public int getY() {
            return e.getY();
        }

        public int getClickCount() {
            return e.getClickCount();
        }

        public boolean isLeftMouseButton() {
            return SwingUtilities.isLeftMouseButton(e);
        }

        public boolean isMiddleMouseButton() {
            return SwingUtilities.isMiddleMouseButton(e);
        }

        public boolean isPopupTrigger() {
            return e.isPopupTrigger();
        }

        public boolean isAltKeyDown() {
            return e.isAltDown();
        }

        public boolean isShiftKeyDown() {
            return e.isShiftDown();
        }

        public boolean isMenuShortcutKeyDown() {
            // The mask is fetched on every call. A non-zero AND means the shortcut modifier was
            // held when the event happened: with Ctrl as the mask, a Ctrl+click gives true and a
            // Shift+click gives false.
            return (e.getModifiersEx() & getMenuShortcutKeyMask()) != 0;
        }

        /**
         * As in Swing lists, the menu shortcut key adds to a selection.
         */
        public boolean isMultipleSelectionKey() {
            return isMenuShortcutKeyDown();
        }
    }

    /**
     * Exposes only the virtual key code of the wrapped AWT key event.
     */
    private static final class SwingKeyEvent implements CPCanvas.KeyEvent {
        private final KeyEvent e;

        private SwingKeyEvent(KeyEvent e) {
            this.e = e;
        }

        public int getKeyCode() {
            return e.getKeyCode();
        }
    }
}
