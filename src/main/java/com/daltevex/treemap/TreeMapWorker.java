package com.daltevex.treemap;

/**
 * The background task that groups, lays out and colors the tree; long loops poll it.
 */
public interface TreeMapWorker {

    boolean isCancelled();
}
