/*
 * Lays out items with FastNeighbouringSamplingSpringMDSEngine from cached Euclidean distances
 * between the rows of a data matrix. With clustered data, stress must fall below 0.01 and near
 * items must stay near. With a single row, run must end within five seconds and leave a finite
 * position.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.Clusters;
import com.daltevex.mds.distance.CacheDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FastNeighbouringSamplingSpringMDSEngineTest {

    /**
     * With 12 items some nearest-neighbour slots stay empty (-1); the engine must skip them.
     */
    @Test
    void laysOutClustersWithEmptyNeighbourSlots() {
        final MatrixModel data = Clusters.matrix(4);
        // These are distances between every pair of data rows: the same matrix is passed as both
        // sides.
        final MatrixModel distances = new CacheDistanceMatrixModel(
                new MatrixDistanceMatrixModel(data, data, new EuclideanDistanceStrategy()));
        final SimpleSpringModel model = new SimpleSpringModel(data);
        final FastNeighbouringSamplingSpringMDSEngine engine =
                new FastNeighbouringSamplingSpringMDSEngine(model, distances, 200);
        engine.run();

        assertTrue(engine.computeStress() < 0.01);
        assertTrue(Clusters.nearStayNear(model, 4));
    }

    @Test
    void laysOutASingleRow() {
        // A 1 × 3 matrix with one nonzero cell has no other item to place the row against.
        final SimpleMutableMatrixModel data = new SimpleMutableMatrixModel(1, 3);
        data.setDouble(0, 0, 1);
        final MatrixModel distances = new CacheDistanceMatrixModel(
                new MatrixDistanceMatrixModel(data, data, new EuclideanDistanceStrategy()));
        final SimpleSpringModel model = new SimpleSpringModel(data);
        final FastNeighbouringSamplingSpringMDSEngine engine =
                new FastNeighbouringSamplingSpringMDSEngine(model, distances, 200);
        // assertTimeoutPreemptively runs the engine on another thread and aborts it after five
        // seconds, so a loop that never ends fails the test instead of hanging the build.
        assertTimeoutPreemptively(Duration.ofSeconds(5), engine::run);

        // An x that is NaN or infinite fails this check.
        assertTrue(Double.isFinite(model.getX(0)));
    }
}
