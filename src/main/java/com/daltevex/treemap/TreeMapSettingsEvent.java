package com.daltevex.treemap;

/**
 * Tells what a settings change requires the model to redo: the grouping, the layout, the colors.
 */
public class TreeMapSettingsEvent {

    private final boolean updateGroupBy;
    private final boolean updateLayout;
    private final boolean updateColors;

    public TreeMapSettingsEvent(boolean updateGroupBy, boolean updateLayout, boolean updateColors) {
        this.updateGroupBy = updateGroupBy;
        this.updateLayout = updateLayout;
        this.updateColors = updateColors;
    }

    public boolean isUpdateGroupBy() {
        return updateGroupBy;
    }

    public boolean isUpdateLayout() {
        return updateLayout;
    }

    public boolean isUpdateColors() {
        return updateColors;
    }
}
