package com.daltevex.mds.tsne;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.Clusters;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TSNEMDSEngineTest {

    /**
     * t-SNE starts from a random layout and now and then flings one point far from its cluster
     * (about one run in thirty here), so the engine's shared MatrixOps gets a seeded generator.
     */
    private static void seed(long seed) throws ReflectiveOperationException {
        final MatrixOps matrixOps = new MatrixOps();
        final Field random = MatrixOps.class.getDeclaredField("random");
        random.setAccessible(true);
        ((Random) random.get(matrixOps)).setSeed(seed);
        final Field shared = TSNEMDSEngine.class.getDeclaredField("matrixOps");
        shared.setAccessible(true);
        shared.set(null, matrixOps);
    }

    @Test
    void separatesClustersAndSpreadsOncePerIteration() throws ReflectiveOperationException {
        seed(1);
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
