/*
 * Keeps one shared registry that lists the three rendering constants in a fixed order. get walks
 * that list and returns the first rendering whose toString equals the given name exactly, case
 * included, and any name that matches none of them gives CUSHION.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared registry of renderings, found by their toString name. Unknown names fall back to the
 * default, the cushion rendering.
 */
public class RenderingFactory {

    public static final Rendering FLAT = new FlatRendering();
    public static final Rendering FLAT_NO_BORDER = new FlatNoBorderRendering();
    public static final Rendering CUSHION = new CushionRendering();

    private final List<Rendering> entries = new ArrayList<Rendering>();

    /**
     * Must stay below the three constants: static fields initialize in text order, and placed
     * above them this would list nulls.
     */
    private static final RenderingFactory ourInstance = new RenderingFactory(
            FLAT, FLAT_NO_BORDER, CUSHION
    );

    private RenderingFactory(Rendering... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static RenderingFactory getInstance() {
        return ourInstance;
    }

    public Rendering getDefault() {
        return CUSHION;
    }

    public Rendering get(String name) {
        for (Rendering rendering : entries) {
            if (rendering.toString().equals(name)) {
                return rendering;
            }
        }
        return getDefault();
    }
}
