/*
 * Checks that the plot settings report size and colour field changes to their own listeners, even
 * when the change is made on the tree map model's settings underneath.
 */
package com.daltevex.treeplot;

import com.daltevex.treeplot.swing.TreePlotExample;

import org.junit.jupiter.api.Test;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DefaultTreePlotSettingsTest {

    @Test
    void passesTheTreeMapsSizeAndColorFieldChangesOn() {
        TreePlotModel<?, ?, ?, ?, ?> model = TreePlotExample.create().getModel();
        TreePlotSettings<?, ?> settings = model.getSettings();
        List<String> fired = new ArrayList<String>();
        settings.addPropertyChangeListener("sizeField", (PropertyChangeEvent e) -> fired.add(e.getPropertyName()));
        settings.addPropertyChangeListener("colorField", (PropertyChangeEvent e) -> fired.add(e.getPropertyName()));
        settings.setSizeByName("GDP");
        // Set on the tree map's settings, not the plot's, so the plot's listener must still hear
        // of it, after the size change.
        model.getTreeMapModel().getSettings().setColorByName("Population");
        assertEquals(List.of("sizeField", "colorField"), fired);
    }
}
