/*
 * Builds a two-node treemap from JSON and waits for it to be ready. It then checks that
 * DetailsDataFrame shows the variables of the probed node, or of the selected node when nothing is
 * probed, or nothing when neither exists. Cells are looked up by variable name and by the
 * "Variable" or "Value" column.
 */
package com.daltevex.details;

import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.JsonDataFrame;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.SurroundLabeling;
import com.daltevex.treemap.crossplatform.SwingHeadless;

import org.junit.jupiter.api.Test;

import java.awt.Dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DetailsDataFrameTest {

    @Test
    void showsTheVariablesOfTheProbedOrTheOneSelectedNode() {
        SwingFactory factory = SwingFactory.getInstance();
        DefaultTreeMapModel model = new DefaultTreeMapModel(new JsonDataFrame("{\"data\":["
                + "{\"Country\":\"France\",\"Population\":67.4},{\"Country\":\"Japan\",\"Population\":125.7}]}"),
                factory, new DefaultColorMapFactory(factory), factory);
        ((SurroundLabeling) LabelingFactory.SURROUND).setHeadless(new SwingHeadless());
        // The size is set before waiting, so the layout is ready when nodes are read.
        model.getSettings().setDimension(new Dimension(200, 100));
        model.waitUntilReady();
        DetailsDataFrame details = new DetailsDataFrame(model);

        // Node 0 is France, the first JSON record.
        model.getProbing().setSelected(model.getNode(0));
        assertEquals("Country", details.getValueAt("Country", "Variable"));
        assertEquals("France", details.getValueAt("Country", "Value"));

        // With Japan selected and probing cleared, the details fall back to the selection.
        model.getSelection().setSelected(model.getNode(1));
        model.getProbing().clearSelection();
        assertEquals(125.7, details.getValueAt("Population", "Value"));

        // Once the selection is cleared, probing and then clearing again leaves no node, so values
        // read null.
        model.getSelection().clearSelection();
        model.getProbing().setSelected(model.getNode(1));
        model.getProbing().clearSelection();
        assertNull(details.getValueAt("Country", "Value"));
    }
}
