package com.daltevex.treemap;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.treemap.crossplatform.SwingHeadless;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultTreeMapModelTest {

    static DefaultTreeMapModel model() {
        JsonDataFrame data = new JsonDataFrame("{\"data\":["
                + "{\"Region\":\"Europe\",\"Country\":\"France\",\"Population\":67.4,\"GDP\":2.9},"
                + "{\"Region\":\"Europe\",\"Country\":\"Germany\",\"Population\":83.2,\"GDP\":4.2},"
                + "{\"Region\":\"Asia\",\"Country\":\"Japan\",\"Population\":125.7,\"GDP\":4.9},"
                + "{\"Region\":\"Asia\",\"Country\":\"Korea\",\"Population\":51.7,\"GDP\":1.7}]}");
        // A view gives its headless to the surround labeling, which measures headers with it.
        ((SurroundLabeling) LabelingFactory.SURROUND).setHeadless(new SwingHeadless());
        SwingFactory factory = SwingFactory.getInstance();
        DefaultTreeMapModel model = new DefaultTreeMapModel(data, factory, new DefaultColorMapFactory(factory), factory);
        model.getSettings().setGroupByByNames("Region");
        model.getSettings().setSizeByName("Population");
        model.getSettings().setDimension(new Dimension(400, 300));
        // A layout that cannot finish fails here rather than hanging.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> model.waitUntilReady());
        return model;
    }

    @Test
    void laysOutRowsGroupedInsideTheirParentsWithAreasBySize() {
        DefaultTreeMapModel model = model();
        AbstractTreeMapNode root = (AbstractTreeMapNode) model.getRoot();
        assertEquals(2, root.getChildCount());
        assertEquals(67.4 + 83.2 + 125.7 + 51.7, root.getSize(), 1e-9);
        for (Object p : root.getChildren()) {
            AbstractTreeMapNode parent = (AbstractTreeMapNode) p;
            double sum = 0;
            for (Object l : parent.getChildren()) {
                sum += ((AbstractTreeMapNode) l).getSize();
            }
            assertEquals(sum, parent.getSize(), 1e-9);
            Rectangle2D nested = parent.getNestedShape().getBounds2D();
            for (Object l : parent.getChildren()) {
                AbstractTreeMapNode leaf = (AbstractTreeMapNode) l;
                Rectangle2D bounds = leaf.getBounds();
                assertTrue(inside(nested, bounds), bounds + " outside " + nested);
                double share = bounds.getWidth() * bounds.getHeight() / (nested.getWidth() * nested.getHeight());
                assertEquals(leaf.getSize() / parent.getSize(), share, 0.03 * share);
            }
        }
    }

    @Test
    void aggregatesTheLeavesOfAParent() {
        DefaultTreeMapModel model = model();
        AbstractTreeMapNode europe = (AbstractTreeMapNode) model.getNode(0).getParent();
        TreeMapField gdp = model.getTreeMapFieldByName("GDP");
        assertEquals("Europe", model.getAggregateValue(europe, model.getTreeMapFieldByName("Region")));
        assertEquals(2.9 + 4.2, (Double) model.getAggregateValue(europe, gdp), 1e-9);
        model.getSettings().getFieldSettings(gdp).setAggregation(AggregationFactory.MAX_AGGREGATION);
        assertEquals(4.2, (Double) model.getAggregateValue(europe, gdp), 1e-9);
        model.getSettings().getFieldSettings(gdp).setAggregation(AggregationFactory.SIZE_WEIGHTED_AGGREGATION);
        assertEquals((2.9 * 67.4 + 4.2 * 83.2) / (67.4 + 83.2), (Double) model.getAggregateValue(europe, gdp), 1e-9);
    }

    static boolean inside(Rectangle2D outer, Rectangle2D inner) {
        double e = 1e-6;
        return inner.getMinX() >= outer.getMinX() - e && inner.getMinY() >= outer.getMinY() - e
                && inner.getMaxX() <= outer.getMaxX() + e && inner.getMaxY() <= outer.getMaxY() + e;
    }
}
