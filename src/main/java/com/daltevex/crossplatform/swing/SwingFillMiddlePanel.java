/*
 * Lays out two wrapped components in one BorderLayout JPanel, putting each setter's native
 * component in the WEST or EAST region. BorderLayout gives a component there its preferred width
 * and the full height.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFillMiddlePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingFillMiddlePanel extends AbstractSwingComponent<JComponent> implements CPFillMiddlePanel<JComponent> {

    /**
     * Created together with the object, so getNativeComponent returns the same panel before and
     * after the regions are filled.
     */
    private final JPanel panel = new JPanel(new BorderLayout());

    @Override
    public void setWest(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.WEST);
    }

    @Override
    public void setEast(CPComponent<JComponent> component) {
        panel.add(component.getNativeComponent(), BorderLayout.EAST);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
