package com.daltevex.mds;

/**
 * A layout engine runs as a thread: its loops stop once the thread is interrupted. Call run() to
 * lay out on the caller's thread, or start() and interrupt() to do it in the background.
 */
public abstract class MDSEngine extends Thread {

    public abstract MDSModel getModel();

    public abstract void addEngineListener(MDSEngineListener engineListener);

    public abstract void removeEngineListener(MDSEngineListener engineListener);
}
