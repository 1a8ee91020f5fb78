package com.daltevex.treeplot;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.SurroundLabeling;
import com.daltevex.treemap.crossplatform.SwingHeadless;

import java.awt.Dimension;

/**
 * Four countries in two regions, with two numeric columns for the axes.
 */
class TreePlotTestData {

    static DefaultTreeMapModel treeMapModel() {
        JsonDataFrame data = new JsonDataFrame("{\"data\":["
                + "{\"Region\":\"Europe\",\"Country\":\"France\",\"Population\":67.4,\"GDP\":2.9,\"Life\":82.3,\"Income\":42.0},"
                + "{\"Region\":\"Europe\",\"Country\":\"Germany\",\"Population\":83.2,\"GDP\":4.2,\"Life\":80.9,\"Income\":51.0},"
                + "{\"Region\":\"Asia\",\"Country\":\"Japan\",\"Population\":125.7,\"GDP\":4.9,\"Life\":84.5,\"Income\":39.0},"
                + "{\"Region\":\"Asia\",\"Country\":\"India\",\"Population\":1417.0,\"GDP\":3.4,\"Life\":70.2,\"Income\":2.4}]}");
        ((SurroundLabeling) LabelingFactory.SURROUND).setHeadless(new SwingHeadless());
        SwingFactory f = SwingFactory.getInstance();
        DefaultTreeMapModel tmm = new DefaultTreeMapModel(data, f, new DefaultColorMapFactory(f), f);
        tmm.getSettings().setGroupByByNames("Region");
        tmm.getSettings().setSizeByName("Population");
        tmm.getSettings().setColorByName("GDP");
        tmm.getSettings().setDimension(new Dimension(400, 300));
        tmm.waitUntilReady();
        return tmm;
    }
}
