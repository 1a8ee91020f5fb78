package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.Headless;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared registry of labelings, found by their toString name. Unknown names fall back to the
 * default, the surround labeling.
 */
public class LabelingFactory {

    public static final Labeling NONE = new NoneLabeling();
    public static final Labeling SURROUND = new SurroundLabeling();
    public static final Labeling COLORED_SURROUND = new ColoredSurroundLabeling();
    public static final Labeling OVERLAY = new OverlayLabeling();
    public static final Labeling EXPAND = new ExpandLabeling();

    private final List<Labeling> entries = new ArrayList<Labeling>();

    private static final LabelingFactory ourInstance = new LabelingFactory(
            NONE, SURROUND, COLORED_SURROUND, OVERLAY, EXPAND
    );

    private LabelingFactory(Labeling... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static LabelingFactory getInstance() {
        return ourInstance;
    }

    public Labeling getDefault() {
        return SURROUND;
    }

    /**
     * Lends the headless to the surround labelings, which measure their headers with it during
     * the layout.
     */
    public void setHeadless(Headless headless) {
        for (Labeling labeling : entries) {
            if (labeling instanceof SurroundLabeling) {
                ((SurroundLabeling) labeling).setHeadless(headless);
            }
        }
    }

    public Labeling get(String name) {
        for (Labeling labeling : entries) {
            if (labeling.toString().equals(name)) {
                return labeling;
            }
        }
        return getDefault();
    }
}
