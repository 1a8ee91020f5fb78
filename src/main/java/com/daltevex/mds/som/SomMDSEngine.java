/*
 * Trains a self-organizing map by online updates. Each iteration takes a random dataset row and
 * finds its best-matching node from a precomputed distance table. It then decays radius and
 * learning rate for the current step and lets the adaptation strategy move the nearby nodes. The
 * four strategies can be swapped. They default to bubble adaptation, linear alpha and radius
 * decay, and smallest-distance matching. Dataset, map and table must be set before run, which does
 * nothing when the dataset is null.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * SomMDSEngine
 *
 */
public class SomMDSEngine extends AbstractMDSEngine {

    /** Default constructor. */
    public SomMDSEngine() {
        this(null, null, null);
    }

    /**
     * Defaults are alpha 0.2 and one iteration per dataset row. The radius is the integer mean of
     * grid width and height, so a 5 by 4 grid gives 4.
     */
    public SomMDSEngine(MatrixModel dataset, SomModel map, MatrixModel dist) {
        this.dataset = dataset;
        this.map = map;
        this.dist = dist;
        setAdaptationStrategy(new BubbleAdaptationStrategy());
        setAlphaStrategy(new LinearAlphaStrategy());
        setRadiusStrategy(new LinearRadiusStrategy());
        setBestmatchStrategy(new BestmatchStrategy());
        setAlpha(0.2);
        if (dataset != null) {
            setLength(this.dataset.getRowCount());
        }
        if (map != null) {
            setRadius((this.map.getXSize() + this.map.getYSize()) / 2);
        }
        this.random = new Random();
    }

    public MDSModel getModel() {
        return null;
    }

    protected MatrixModel getDistanceTable() {
        return dist;
    }

    public void setDataset(MatrixModel dataset) {
        this.dataset = dataset;
    }

    public void setMap(SomModel map) {
        this.map = map;
    }

    public void setDist(MatrixModel dist) {
        this.dist = dist;
    }

    /**
     * Sets the number of iterations.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setAdaptationStrategy(AdaptationStrategy adaptationStrategy) {
        this.adaptationStrategy = adaptationStrategy;
    }

    public void setAlphaStrategy(AlphaStrategy alphaStrategy) {
        this.alphaStrategy = alphaStrategy;
    }

    public void setRadiusStrategy(RadiusStrategy radiusStrategy) {
        this.radiusStrategy = radiusStrategy;
    }

    public void setBestmatchStrategy(BestmatchStrategy bestmatchStrategy) {
        this.bestmatchStrategy = bestmatchStrategy;
    }

    public void run() {
        if (dataset != null) {
            int bestMatch;
            double rad;
            double newAlpha;
            int rowCount = dataset.getRowCount();
            // Rows are drawn with replacement, so some rows may be visited several times and
            // others never.
            int row = Math.abs(random.nextInt()) % rowCount;
            
            for (int currentIteration = 0; (currentIteration < length) && !isInterrupted(); currentIteration++) {
                // The returned column goes straight to the map as a node index. dist therefore
                // needs one row per dataset row and one column per map node.
                bestMatch = bestmatchStrategy.getBestmatch(dist, row);
                // With the linear defaults, radius falls from its start toward 1 and alpha from
                // its start toward 0; the last step uses alpha / length.
                rad = radiusStrategy.getRadius(currentIteration, length, radius);
                newAlpha = alphaStrategy.getAlpha(currentIteration, length, alpha);
                adaptationStrategy.adapt(dataset, row, map, bestMatch, rad, newAlpha);
                notifyEngineIterated(new MDSEngineEvent(this, currentIteration));
                row = Math.abs(random.nextInt()) % rowCount;
            }
            notifyEngineFinished(new MDSEngineEvent(this, length));
        }
    }

    /**
     * The copy shares the same dataset, map, table, strategy objects and random generator; it does
     * not duplicate them.
     */
    public Object clone() throws CloneNotSupportedException {
        SomMDSEngine clone = new SomMDSEngine();
        clone.dataset = dataset;
        clone.map = map;
        clone.dist = dist;
        clone.adaptationStrategy = adaptationStrategy;
        clone.alphaStrategy = alphaStrategy;
        clone.radiusStrategy = radiusStrategy;
        clone.bestmatchStrategy = bestmatchStrategy;
        clone.length = length;
        clone.alpha = alpha;
        clone.radius = radius;
        clone.random = random;
        return clone;
    }

    private MatrixModel dataset;
    private SomModel map;
    private MatrixModel dist;

    private AdaptationStrategy adaptationStrategy;
    private AlphaStrategy alphaStrategy;
    private RadiusStrategy radiusStrategy;
    private BestmatchStrategy bestmatchStrategy;

    private int length;
    private double alpha;
    private double radius;
    
    /**
     * Unseeded, so the choice of rows differs from run to run.
     */
    private Random random;
}
