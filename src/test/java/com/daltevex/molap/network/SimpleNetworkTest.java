/*
 * Builds a network from a links frame with From and To columns. Vertices are listed in order of
 * first appearance. The node frame counts each vertex's outgoing links, and the weight is read
 * from the Weight column.
 */
package com.daltevex.molap.network;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.JsonDataFrame;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SimpleNetworkTest {

    @Test
    void nodeFrameCountsTheOutgoingLinks() {
        JsonDataFrame links = new JsonDataFrame("{\"data\":[{\"From\":\"x\",\"To\":\"y\"},"
                + "{\"From\":\"y\",\"To\":\"z\"},{\"From\":\"x\",\"To\":\"z\"}]}");
        SimpleNetwork<Object, Integer, String, Object> network = new SimpleNetwork<>(links);
        assertEquals(Arrays.asList("x", "y", "z"), network.getVertices());

        DataFrame<Object, String, Object> nodes = network.getNodeDataFrame();
        List<String> rows = new ArrayList<>();
        for (Object node : nodes.rows()) {
            rows.add(node + " " + nodes.getValueAt(node, "Links"));
        }
        // z has no outgoing link and gets no row: x has links to y and z, y has one to z.
        assertEquals(Arrays.asList("x 2", "y 1"), rows);
    }

    @Test
    void linkWeightIsReadFromTheWeightColumn() {
        JsonDataFrame links = new JsonDataFrame("{\"data\":[{\"From\":\"x\",\"To\":\"y\",\"Weight\":3},"
                + "{\"From\":\"y\",\"To\":\"z\",\"Weight\":5}]}");
        SimpleNetwork<Object, Integer, String, Object> network = new SimpleNetwork<>(links);
        // Link 1 is the second row, y to z, with weight 5.
        assertEquals(5, ((Number) network.getWeight(1)).intValue());
    }
}
