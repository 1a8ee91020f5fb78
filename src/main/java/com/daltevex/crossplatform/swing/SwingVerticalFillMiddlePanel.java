/*
 * Places wrapped components in the NORTH, CENTER and SOUTH regions of one BorderLayout JPanel.
 * North and south get their preferred height and the centre takes the remaining height.
 * getNativeComponent returns that panel for adding to a parent.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingVerticalFillMiddlePanel extends AbstractSwingComponent<JComponent> implements CPVerticalFillMiddlePanel<JComponent> {

    private final JPanel panel = new JPanel(new BorderLayout());

    @Override
    public void setNorth(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.NORTH);
    }

    @Override
    public void setCenter(CPComponent<JComponent> component) {
        // All three regions take the panel's full width; only the centre also stretches in height.
        panel.add(component.getNativeComponent(), BorderLayout.CENTER);
    }

    @Override
    public void setSouth(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.SOUTH);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
