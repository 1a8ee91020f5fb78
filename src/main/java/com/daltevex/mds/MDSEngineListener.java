package com.daltevex.mds;

/**
 * Told of each iteration of an engine and of its end.
 */
public interface MDSEngineListener {
    void engineIterated(MDSEngineEvent event);

    void engineFinished(MDSEngineEvent event);
}
