package com.daltevex.mds.som;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SommapModelTest {

    /**
     * On a 3 × 2 map, unit 5 sits at x 2, y 1; its hits must be found there.
     */
    @Test
    void hitsAreFoundAtTheUnitsGridPosition() {
        final SimpleSomModel som = new SimpleSomModel(new SimpleMutableMatrixModel(6, 1), 3, 2,
                new RectangleSomTopologyStrategy());
        final SommapModel sommap = new SommapModel(new SimpleMutableMatrixModel(1, 1), som);
        sommap.setBestmatch(0, 5, 0.0);

        assertEquals(1, sommap.getHits(2, 1));
        assertEquals(0, sommap.getBestmatch(2, 1, 0));
    }
}
