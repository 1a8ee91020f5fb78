package com.daltevex.treeplot;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.treemap.DefaultTreeMapModel;

import org.junit.jupiter.api.Test;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DefaultTreePlotSettingsTest {

    @Test
    void passesTheTreeMapsSizeAndColorFieldChangesOn() {
        DefaultTreeMapModel tmm = TreePlotTestData.treeMapModel();
        SwingFactory f = SwingFactory.getInstance();
        DefaultTreePlotSettings settings = new DefaultTreePlotSettings(tmm, f, f);
        List<String> fired = new ArrayList<String>();
        settings.addPropertyChangeListener("sizeField", (PropertyChangeEvent e) -> fired.add(e.getPropertyName()));
        settings.addPropertyChangeListener("colorField", (PropertyChangeEvent e) -> fired.add(e.getPropertyName()));
        settings.setSizeByName("GDP");
        tmm.getSettings().setColorByName("Population");
        assertEquals(List.of("sizeField", "colorField"), fired);
    }
}
