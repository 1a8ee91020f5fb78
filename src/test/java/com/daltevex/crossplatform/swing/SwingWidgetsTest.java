/*
 * Checks that the Swing widget wrappers stay in step with the models behind them. A button runs
 * its command, a check box and a Boolean property follow each other in both directions, and a
 * check-box list sets a single selection. A colour combo model converts between AWT colours and
 * SwingColor. Equal SwingColors must also hash alike.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwingWidgetsTest {

    @Test
    void pressingAButtonMadeFromTextRunsItsCommand() {
        final AtomicInteger runs = new AtomicInteger();
        final SwingButton button = new SwingButton("Run");
        // doClick(0) presses the button with no hold time, so the command runs once and
        // synchronously.
        button.setCommand(runs::incrementAndGet);
        ((JButton) button.getNativeComponent()).doClick(0);
        assertEquals(1, runs.get());
    }

    @Test
    void checkBoxAndPropertyFollowEachOther() {
        final SimpleProperty<Boolean> property = new SimpleProperty<>(false);
        // The property starts false. A click must push true into it, and setting false back must
        // clear the box.
        final JCheckBox box = (JCheckBox) new SwingCheckBox(property).getNativeComponent();
        box.doClick(0);
        assertTrue(property.getValue());
        property.setValue(false);
        assertFalse(box.isSelected());
    }

    @Test
    void pickingInTheListSetsTheSelection() {
        final SimpleSingleSelection<String> selection = new SimpleSingleSelection<>("a");
        final SwingCheckBoxList<String> list = new SwingCheckBoxList<>(selection, Arrays.asList("a", "b", "c"));
        // The native component is a scroll pane, so the JList is its viewport's view.
        final JList<?> jList = (JList<?>) ((JScrollPane) list.getNativeComponent()).getViewport().getView();
        jList.setSelectedIndex(2);
        assertEquals("c", selection.getSelected());
    }

    @Test
    void colorComboFollowsTheSelection() {
        final SimpleSingleSelection<CPColor<Color>> selection = new SimpleSingleSelection<>();
        final ColorComboBoxModel model = new ColorComboBoxModel(selection);
        // The model takes a plain AWT colour, and the selection receives an equal SwingColor. The
        // reverse direction hands back the AWT colour.
        model.setSelectedItem(Color.blue);
        assertEquals(new SwingColor(Color.blue), selection.getSelected());
        selection.setSelected(new SwingColor(Color.green));
        assertEquals(Color.green, model.getSelectedItem());
    }

    @Test
    void equalColoursHashAlike() {
        // Color.red equals new Color(255, 0, 0), so the two wrappers must hash the same to honour
        // the equals/hashCode contract.
        assertEquals(new SwingColor(Color.red).hashCode(), new SwingColor(255, 0, 0).hashCode());
    }
}
