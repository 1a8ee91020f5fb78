/*
 * Immutable notice of an engine's progress, carrying the engine and the iteration number that
 * listeners receive.
 */
package com.daltevex.mds;

public class MDSEngineEvent {

    private final MDSEngine engine;
    private final int iteration;

    public MDSEngineEvent(MDSEngine engine, int iteration) {
        this.engine = engine;
        this.iteration = iteration;
    }

    public MDSEngine getEngine() {
        return engine;
    }

    /**
     * The int iteration is widened to long on return.
     */
    public long getIteration() {
        return iteration;
    }

    @Override
    public String toString() {
        return "MDSEngineEvent{" +
                "engine=" + engine +
                ", iteration=" + iteration +
                '}';
    }
}
