package com.daltevex.treemap.swing;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.treemap.DefaultTreeMapModel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A tree map of a small table in a window: grouped by region, labelled by country, sized by
 * population and coloured by GDP per head.
 */
public class TreeMapExample {

    static SwingTreeMap<Object, Integer, String> create() {
        JsonDataFrame table = new JsonDataFrame("{\"data\":["
                + "{\"Region\":\"Europe\",\"Country\":\"France\",\"Population\":67.4,\"GDP\":2.9},"
                + "{\"Region\":\"Europe\",\"Country\":\"Germany\",\"Population\":83.2,\"GDP\":4.2},"
                + "{\"Region\":\"Europe\",\"Country\":\"Italy\",\"Population\":59.0,\"GDP\":2.1},"
                + "{\"Region\":\"Asia\",\"Country\":\"Japan\",\"Population\":125.7,\"GDP\":4.9},"
                + "{\"Region\":\"Asia\",\"Country\":\"Korea\",\"Population\":51.7,\"GDP\":1.7},"
                + "{\"Region\":\"America\",\"Country\":\"USA\",\"Population\":331.9,\"GDP\":23.0},"
                + "{\"Region\":\"America\",\"Country\":\"Brazil\",\"Population\":214.3,\"GDP\":1.6}]}");
        SwingFactory factory = SwingFactory.getInstance();
        DefaultTreeMapModel model = new DefaultTreeMapModel(table, factory, new DefaultColorMapFactory(factory), factory);
        SwingTreeMap<Object, Integer, String> treeMap = new SwingTreeMap<Object, Integer, String>(model);
        treeMap.setGroupByByNames("Region");
        treeMap.setLabelsByNames("Country");
        treeMap.setSizeByName("Population");
        treeMap.setColorByName("GDP");
        return treeMap;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("TreeMap");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(create().getView().getNativeComponent());
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
    }
}
