package com.daltevex.treemap;

/**
 * Told when the model has finished an update, and when its data changed.
 */
public interface TreeMapListener {

    void treeMapChanged(TreeMapEvent event);

    void tableModelChanged();
}
