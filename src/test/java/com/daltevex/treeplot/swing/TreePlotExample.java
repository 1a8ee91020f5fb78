package com.daltevex.treeplot.swing;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treeplot.AbstractTreePlot;
import com.daltevex.treeplot.AbstractTreePlotController;
import com.daltevex.treeplot.BoundingMode;
import com.daltevex.treeplot.DefaultTreePlotModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A tree plot of a small table in a window: each country a bubble at its income per head (X) and
 * life expectancy (Y), sized by population and coloured by GDP; each region outlined by the
 * minimum enclosing circle of its countries.
 */
public class TreePlotExample {

    public static AbstractTreePlot<JComponent, Object, Integer, String, Color, Font> create() {
        // The view comes first: it lends the tree map's labelings the means to measure text.
        SwingTreePlotView<Object, Integer, String> view = new SwingTreePlotView<Object, Integer, String>();
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"Europe", "France", 67.4, 2.9, 42.0, 82.3}, {"Europe", "Germany", 83.2, 4.2, 51.0, 80.9},
                {"Asia", "Japan", 125.7, 4.9, 39.0, 84.5}, {"Asia", "Indonesia", 275.5, 1.3, 4.8, 67.6},
                {"America", "USA", 331.9, 23.0, 69.0, 76.4}, {"America", "Brazil", 214.3, 1.6, 7.5, 72.8}},
                new Object[]{"Region", "Country", "Population", "GDP", "Income", "Life"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column < 2 ? String.class : Double.class;
            }
        };
        SwingFactory factory = SwingFactory.getInstance();
        DefaultTreeMapModel treeMapModel = new DefaultTreeMapModel(new TableModelDataFrame(table), factory, new DefaultColorMapFactory(factory), factory);
        treeMapModel.getSettings().setGroupByByNames("Region");
        treeMapModel.getSettings().setSizeByName("Population");
        treeMapModel.getSettings().setColorByName("GDP");
        treeMapModel.getSettings().setToolTipByNames("Country", "Population", "GDP");
        // The tree map model groups and aggregates once it has a dimension.
        treeMapModel.getSettings().setDimension(new Dimension(400, 300));

        DefaultTreePlotModel<Object, Integer, String, Color, Font> model = new DefaultTreePlotModel<Object, Integer, String, Color, Font>(treeMapModel, factory, factory, factory);
        model.getXVariable().setSelected(treeMapModel.getTreeMapFieldByName("Income"));
        model.getYVariable().setSelected(treeMapModel.getTreeMapFieldByName("Life"));
        // The countries, not the regions' aggregates, are the bubbles.
        model.getSettings().setGroupBy(false);

        view.getBoundingMode().setSelected(BoundingMode.MEC);
        AbstractTreePlot<JComponent, Object, Integer, String, Color, Font> plot = new AbstractTreePlot<JComponent, Object, Integer, String, Color, Font>() {
        };
        plot.setModel(model);
        plot.setView(view);
        plot.setController(new AbstractTreePlotController<JComponent, Object, Integer, String, Color, Font>(view, factory));
        return plot;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("TreePlot");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(create().getView().getNativeComponent());
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
    }
}
