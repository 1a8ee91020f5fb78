/*
 * Builds the seven-row example tree map used by the Swing tests and, through main, shows it in a
 * window. create fills a table model, wraps it in a data frame and a DefaultTreeMapModel, and sets
 * grouping, labels, size and color on the SwingTreeMap. Each call to create builds a new table,
 * model and tree map.
 */
package com.daltevex.treemap.swing;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.treemap.DefaultTreeMapModel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A tree map of a small table in a window: grouped by region, labelled by country, sized by
 * population and coloured by GDP.
 */
public class TreeMapExample {

    static SwingTreeMap<Object, Integer, String> create() {
        DefaultTableModel table = new DefaultTableModel(new Object[][]{
                {"Europe", "France", 67.4, 2.9}, {"Europe", "Germany", 83.2, 4.2}, {"Europe", "Italy", 59.0, 2.1},
                {"Asia", "Japan", 125.7, 4.9}, {"Asia", "Korea", 51.7, 1.7},
                {"America", "USA", 331.9, 23.0}, {"America", "Brazil", 214.3, 1.6}},
                new Object[]{"Region", "Country", "Population", "GDP"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // The first two columns are text and the last two are numbers, so Population and
                // GDP can drive size and color.
                return column < 2 ? String.class : Double.class;
            }
        };
        SwingFactory factory = SwingFactory.getInstance();
        DefaultTreeMapModel model = new DefaultTreeMapModel(new TableModelDataFrame(table), factory, new DefaultColorMapFactory(factory), factory);
        SwingTreeMap<Object, Integer, String> treeMap = new SwingTreeMap<Object, Integer, String>(model);
        treeMap.setGroupByByNames("Region");
        treeMap.setLabelsByNames("Country");
        treeMap.setSizeByName("Population");
        treeMap.setColorByName("GDP");
        return treeMap;
    }

    public static void main(String[] args) {
        // Swing components must be built on the event dispatch thread, so the window is created
        // inside invokeLater.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("TreeMap");
            // Closing the window ends the program.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // Only the view's native component goes into the frame.
            frame.add(create().getView().getNativeComponent());
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
    }
}
