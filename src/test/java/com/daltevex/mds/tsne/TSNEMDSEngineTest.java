package com.daltevex.mds.tsne;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.Clusters;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TSNEMDSEngineTest {

    @Test
    void separatesClustersAndSpreadsOncePerIteration() {
        final MatrixModel data = Clusters.matrix(20);
        final SimpleTSNEModel model = new SimpleTSNEModel(data);
        final TSNEMDSEngine engine = new TSNEMDSEngine(model, data);
        final int[] iterated = new int[1];
        engine.addEngineListener(new MDSEngineListener() {
            public void engineIterated(MDSEngineEvent event) {
                iterated[0]++;
            }

            public void engineFinished(MDSEngineEvent event) {
            }
        });
        engine.run();

        // One event per iteration, plus the closing one.
        assertEquals(2001, iterated[0]);
        assertTrue(Clusters.nearStayNear(model, 20));
        // With adaptive gains the clusters move far apart; gains pinned at 0.01 keep the layout
        // within about 10 of the origin.
        double extent = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            extent = Math.max(extent, Math.max(Math.abs(model.getX(i)), Math.abs(model.getY(i))));
        }
        assertTrue(extent > 100, "extent " + extent);
    }
}
