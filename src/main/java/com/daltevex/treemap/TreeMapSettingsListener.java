/*
 * Receives settings changes as events telling the model what to redo.
 */
package com.daltevex.treemap;

public interface TreeMapSettingsListener {

    void settingsChanged(TreeMapSettingsEvent event);
}
