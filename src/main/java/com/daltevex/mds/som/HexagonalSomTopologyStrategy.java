package com.daltevex.mds.som;

public class HexagonalSomTopologyStrategy implements SomTopologyStrategy {

    /**
     * Distance on a hexagonal grid: odd rows are shifted by half a cell
     * and rows are 0.75 apart (squared).
     */
    public double getDistance(int xSource, int ySource, int xTarget, int yTarget) {
        // An odd row difference shifts deltaX by half a cell. The sign depends on the parity of
        // the source row.
        double deltaX = xSource - xTarget;

        if ((ySource - yTarget) % 2 != 0) {
            if (ySource % 2 == 0) {
                deltaX = deltaX - .5;
            } else {
                deltaX = deltaX + .5;
            }
        }

        // 0.75 is the squared row spacing. For example, (0,0) to (0,1) gives deltaX = -0.5 and a
        // distance of sqrt(0.25 + 0.75) = 1, so diagonal neighbours are also 1 apart.
        return Math.sqrt(deltaX * deltaX + (ySource - yTarget) * 0.75 * (ySource - yTarget));
    }

}
