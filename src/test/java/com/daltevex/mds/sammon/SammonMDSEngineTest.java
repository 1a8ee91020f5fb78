/*
 * Runs SammonMDSEngine for 200 iterations on twelve points in three clusters from Clusters.matrix,
 * using cached Euclidean distances. A listener records the stress after every iteration. The test
 * then checks that 200 values were recorded, that the last is under 1% of the first, and that
 * every point's nearest neighbour in the layout is in its own cluster.
 */
package com.daltevex.mds.sammon;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.Clusters;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.distance.CacheDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SammonMDSEngineTest {

    @Test
    void stressFallsAndClustersStayTogether() {
        final MatrixModel data = Clusters.matrix(4);
        // The cache sits over the distance computation, so the engine does not recompute distances
        // between the same points.
        final MatrixModel distances = new CacheDistanceMatrixModel(
                new MatrixDistanceMatrixModel(data, data, new EuclideanDistanceStrategy()));
        // 200 is the iteration count, which matches the 200 stress values the test expects.
        final SammonMDSEngine engine = new SammonMDSEngine(new SimpleSammonModel(data), distances, 200);
        final List<Double> stress = new ArrayList<Double>();
        engine.addEngineListener(new MDSEngineListener() {
            public void engineIterated(MDSEngineEvent event) {
                // run() is called on this thread, so the listener and this list are used from one
                // thread.
                stress.add(engine.computeStress());
            }

            public void engineFinished(MDSEngineEvent event) {
            }
        });
        engine.run();

        assertEquals(200, stress.size());
        // If the check fails, the message lists every recorded stress value.
        assertTrue(stress.get(199) < stress.get(0) / 100, stress.toString());
        assertTrue(Clusters.nearStayNear(engine.getModel(), 4));
    }
}
