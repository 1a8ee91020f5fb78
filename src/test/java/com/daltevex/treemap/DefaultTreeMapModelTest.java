/*
 * Builds real DefaultTreeMapModel instances from small data frames and checks what they compute
 * once waitUntilReady returns: grouping, layout areas, aggregation over a parent's leaves,
 * recoloring, a parent's convex hull, failure reporting and sizing by dates. Every model goes
 * through model(data), which fixes the same group-by, size-by and 400 by 300 dimension before it
 * waits. The surround labeling is a shared static, so model(data) sets its headless again on each
 * call. The static inside helper is also used by the algorithm tests.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.palette.SimplePalette;
import com.daltevex.treemap.crossplatform.SwingHeadless;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultTreeMapModelTest {

    /**
     * Four rows in two regions, Europe (France, Germany) and Asia (Japan, Korea), with Population
     * as size and GDP as a further number.
     */
    static DefaultTreeMapModel model() {
        return model(new JsonDataFrame("{\"data\":["
                + "{\"Region\":\"Europe\",\"Country\":\"France\",\"Population\":67.4,\"GDP\":2.9},"
                + "{\"Region\":\"Europe\",\"Country\":\"Germany\",\"Population\":83.2,\"GDP\":4.2},"
                + "{\"Region\":\"Asia\",\"Country\":\"Japan\",\"Population\":125.7,\"GDP\":4.9},"
                + "{\"Region\":\"Asia\",\"Country\":\"Korea\",\"Population\":51.7,\"GDP\":1.7}]}"));
    }

    /** The rows grouped by Region and sized by Population, laid out in 400 by 300. */
    private static DefaultTreeMapModel model(DataFrame data) {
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
        // Grouping by Region yields exactly two parents under the root.
        assertEquals(2, root.getChildCount());
        // The root's size is the sum of all four populations, 328.0.
        assertEquals(67.4 + 83.2 + 125.7 + 51.7, root.getSize(), 1e-9);
        for (Object p : root.getChildren()) {
            AbstractTreeMapNode parent = (AbstractTreeMapNode) p;
            double sum = 0;
            for (Object l : parent.getChildren()) {
                sum += ((AbstractTreeMapNode) l).getSize();
            }
            // A parent's size is the sum of its children's sizes; for Europe that is 67.4 + 83.2 =
            // 150.6.
            assertEquals(sum, parent.getSize(), 1e-9);
            // Leaves are placed inside the parent's nested shape rather than its full bounds, so
            // both containment and area share are measured against that shape.
            Rectangle2D nested = parent.getNestedShape().getBounds2D();
            for (Object l : parent.getChildren()) {
                AbstractTreeMapNode leaf = (AbstractTreeMapNode) l;
                Rectangle2D bounds = leaf.getBounds();
                assertTrue(inside(nested, bounds), bounds + " outside " + nested);
                double share = bounds.getWidth() * bounds.getHeight() / (nested.getWidth() * nested.getHeight());
                // The tolerance is 3% of the share itself: France's expected 67.4 / 150.6 ≈ 0.448
                // passes for shares between about 0.434 and 0.461.
                assertEquals(leaf.getSize() / parent.getSize(), share, 0.03 * share);
            }
        }
    }

    @Test
    void aggregatesTheLeavesOfAParent() {
        DefaultTreeMapModel model = model();
        // Row 0 is France, so its parent is the Europe group.
        AbstractTreeMapNode europe = (AbstractTreeMapNode) model.getNode(0).getParent();
        TreeMapField gdp = model.getTreeMapFieldByName("GDP");
        // The Region field aggregates to "Europe" for this group.
        assertEquals("Europe", model.getAggregateValue(europe, model.getTreeMapFieldByName("Region")));
        // The default aggregation sums the leaves: 2.9 + 4.2 = 7.1.
        assertEquals(2.9 + 4.2, (Double) model.getAggregateValue(europe, gdp), 1e-9);
        model.getSettings().getFieldSettings(gdp).setAggregation(AggregationFactory.MAX_AGGREGATION);
        assertEquals(4.2, (Double) model.getAggregateValue(europe, gdp), 1e-9);
        model.getSettings().getFieldSettings(gdp).setAggregation(AggregationFactory.SIZE_WEIGHTED_AGGREGATION);
        // Size weighting multiplies each GDP by its population: (195.46 + 349.44) / 150.6 ≈ 3.618.
        assertEquals((2.9 * 67.4 + 4.2 * 83.2) / (67.4 + 83.2), (Double) model.getAggregateValue(europe, gdp), 1e-9);
    }

    @Test
    void recolorsWhenItsColorMapChanges() {
        DefaultTreeMapModel model = model();
        model.getSettings().setColorByName("GDP");
        // Waits for the coloring by the new field to finish before the palette is changed.
        model.waitUntilReady();
        AbstractTreeMapNode japan = (AbstractTreeMapNode) model.getNode(2);
        SwingFactory factory = SwingFactory.getInstance();
        // With red at both ends of the palette every GDP value maps to red, so Japan's color is
        // known whatever its value.
        model.getColorMap(model.getTreeMapFieldByName("GDP")).setPalette(new SimplePalette(factory.getRed(), factory.getRed()));
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> model.waitUntilReady());
        assertEquals(factory.getRed().getRGB(), model.getColor(japan).getRGB());
    }

    @Test
    void outlinesAParentWhoseChildrenAllLieOnTheUpperHullThroughEachOfThem() {
        // All four rows share one region and equal sizes, and their (Income, Life) points are
        // placed so that each one is a corner of the hull.
        DefaultTreeMapModel model = model(new JsonDataFrame("{\"data\":["
                + "{\"Region\":\"America\",\"Population\":1.0,\"Income\":8.9,\"Life\":72.8},"
                + "{\"Region\":\"America\",\"Population\":1.0,\"Income\":13.7,\"Life\":75.4},"
                + "{\"Region\":\"America\",\"Population\":1.0,\"Income\":54.0,\"Life\":81.7},"
                + "{\"Region\":\"America\",\"Population\":1.0,\"Income\":76.0,\"Life\":76.4}]}"));
        ParentTreeMapNode america = (ParentTreeMapNode) model.getNode(0).getParent();

        List<Point2D> corners = new ArrayList<Point2D>();
        double[] c = new double[6];
        // getCH takes the x and y fields and returns a shape whose path points are collected;
        // close segments carry no point and are skipped.
        for (PathIterator i = america.getCH(model.getTreeMapFieldByName("Income"), model.getTreeMapFieldByName("Life")).getPathIterator(null); !i.isDone(); i.next()) {
            if (i.currentSegment(c) != PathIterator.SEG_CLOSE) {
                // Rounding to one decimal lets corners computed in floating point match the
                // literal values, so a value such as 72.79999 becomes 72.8.
                corners.add(new Point2D.Double(Math.round(c[0] * 10) / 10.0, Math.round(c[1] * 10) / 10.0));
            }
        }
        // Exactly four corners means no point was dropped or repeated.
        assertEquals(4, corners.size(), corners.toString());
        for (double[] country : new double[][]{{8.9, 72.8}, {13.7, 75.4}, {54.0, 81.7}, {76.0, 76.4}}) {
            assertTrue(corners.contains(new Point2D.Double(country[0], country[1])), corners.toString());
        }
    }

    @Test
    void waitUntilReadyThrowsWhenColoringFails() {
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"Europe", 67.4, 2.9}, {"Europe", 83.2, "n/a"}, {"Asia", 125.7, 4.9}},
                new Object[]{"Region", "Population", "GDP"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Every column but the first is declared Double, so the string in GDP fails with a
                // ClassCastException when it is read as a number.
                return column == 0 ? String.class : Double.class;
            }
        };
        // model(data) waits, with a timeout, until the tree is colored; the GDP statistics fail.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> model(new TableModelDataFrame(table)));
        // waitUntilReady reports the failure as an IllegalStateException whose cause is the
        // original exception.
        assertTrue(e.getCause() instanceof ClassCastException, String.valueOf(e.getCause()));
    }

    @Test
    void sizesParentsByADateFieldWithMaxAggregation() {
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"Europe", 1.0, new Date(1000)}, {"Europe", 1.0, new Date(3000)}, {"Asia", 1.0, new Date(2000)}},
                new Object[]{"Region", "Population", "Founded"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : column == 1 ? Double.class : Date.class;
            }
        };
        // The model is first laid out sized by Population and is then switched to the date field.
        DefaultTreeMapModel model = model(new TableModelDataFrame(table));
        model.getSettings().setSizeByName("Founded");
        model.getSettings().getFieldSettings(model.getTreeMapFieldByName("Founded")).setAggregation(AggregationFactory.MAX_AGGREGATION);
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> model.waitUntilReady());
        // Row 1 is Germany, in Europe, whose largest date is 3000 ms, so the expected 3000 shows
        // that a date is sized by its millisecond value.
        assertEquals(3000, ((AbstractTreeMapNode) model.getNode(1).getParent()).getSize(), 1e-9);
    }

    static boolean inside(Rectangle2D outer, Rectangle2D inner) {
        // The 1e-6 margin absorbs floating-point error, so a rectangle that touches or barely
        // crosses the outer edge still counts as inside.
        double e = 1e-6;
        return inner.getMinX() >= outer.getMinX() - e && inner.getMinY() >= outer.getMinY() - e
                && inner.getMaxX() <= outer.getMaxX() + e && inner.getMaxY() <= outer.getMaxY() + e;
    }
}
