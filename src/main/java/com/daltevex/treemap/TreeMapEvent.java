package com.daltevex.treemap;

/**
 * Tells what a finished model update changed: the grouping, the layout and the colors.
 */
public class TreeMapEvent {

    private final boolean groupByChanged;
    private final boolean layoutChanged;
    private final boolean colorsChanged;

    public TreeMapEvent(boolean groupByChanged, boolean layoutChanged, boolean colorsChanged) {
        this.groupByChanged = groupByChanged;
        this.layoutChanged = layoutChanged;
        this.colorsChanged = colorsChanged;
    }

    public boolean isGroupByChanged() {
        return groupByChanged;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    public boolean isColorsChanged() {
        return colorsChanged;
    }
}
