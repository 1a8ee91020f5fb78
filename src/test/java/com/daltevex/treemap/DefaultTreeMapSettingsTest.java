/*
 * Checks DefaultTreeMapSettings without a model: per-field settings that fall back to the
 * defaults, and the kind of update each change announces to its listeners. The instance
 * initializer registers a listener that records every TreeMapSettingsEvent. JUnit builds a fresh
 * test instance for each test, so each test starts with fresh settings and an empty event list.
 */
package com.daltevex.treemap;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.properties.MutableProperty;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultTreeMapSettingsTest {

    private final SwingFactory factory = SwingFactory.getInstance();
    private final DefaultTreeMapSettings settings = new DefaultTreeMapSettings(null, factory, factory, null);
    private final List<TreeMapSettingsEvent> events = new ArrayList<TreeMapSettingsEvent>();

    {
        // Registered before any test body runs, so events holds every event the settings fire.
        settings.addTreeMapSettingsListener(events::add);
    }

    @Test
    void fieldSettingsFollowTheDefaultsUntilSetOnTheField() {
        TreeMapField field = new DefaultTreeMapField(null, "Country");
        settings.getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.SLICE);
        assertSame(AlgorithmFactory.SLICE, settings.getFieldSettings(field).getAlgorithm());

        settings.getFieldSettings(field).setAlgorithm(AlgorithmFactory.STRIP);
        settings.getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.SQUARIFIED);
        assertSame(AlgorithmFactory.STRIP, settings.getFieldSettings(field).getAlgorithm());
        // A field with no settings of its own, such as NoTreeMapField, keeps following the
        // defaults.
        assertSame(AlgorithmFactory.SQUARIFIED, settings.getFieldSettings(new NoTreeMapField()).getAlgorithm());
    }

    @Test
    void changesAskForTheWorkTheyNeed() {
        settings.setDimension(new Dimension(400, 300));
        // Checks only the event fired by the latest change.
        assertTrue(events.get(events.size() - 1).isUpdateLayout());
        settings.setGroupByTreeMapFields(new TreeMapField[]{new DefaultTreeMapField(null, "Region")});
        assertTrue(events.get(events.size() - 1).isUpdateGroupBy());

        // An edit inside the algorithm's own properties lays the tree out again.
        settings.getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.SQUARIFIED);
        // Clearing here makes events.get(0) the first event of the ratio edit, not an event of the
        // algorithm change.
        events.clear();
        MutableProperty<Double> ratio = AlgorithmFactory.SQUARIFIED.getProperties().getProperty("desiredAspectRatio");
        double old = ratio.getValue();
        // SQUARIFIED is a shared static, so the finally block puts the old ratio back even if
        // setting fails, and other tests see the value they expect.
        try {
            ratio.setValue(2.0);
        } finally {
            ratio.setValue(old);
        }
        // get(0) is the event fired by setting the ratio to 2.0.
        assertTrue(events.get(0).isUpdateLayout());
    }
}
