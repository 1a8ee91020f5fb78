/*
 * Carries the engine that raised an event and the iteration it refers to. The iteration is stored
 * as an int and widened to long by its getter.
 */
package com.daltevex.mds.som;

/**
 * SomEngineEvents.
 *
 */
public class SomEngineEvent {

    public SomEngineEvent(final SomMDSEngine engine,
                          final int iteration) {
        this.engine = engine;
        this.iteration = iteration;
    }

    public SomMDSEngine getSomEngine() {
        return engine;
    }

    public long getIteration() {
        return iteration;
    }

    private final SomMDSEngine engine;

    private final int iteration;
}
