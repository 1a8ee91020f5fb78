/*
 * Registry of Nesting strategies behind one shared instance. It starts with NONE, FIXED and
 * PROPORTIONAL, accepts more through add, and resolves a name by comparing it with each entry's
 * toString. It falls back to PROPORTIONAL when no entry matches.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NestingFactory {

    public static final Nesting NONE = new NoneNesting();
    public static final Nesting FIXED = new FixedNesting();
    public static final Nesting PROPORTIONAL = new ProportionalNesting();

    private final List<Nesting> entries = new ArrayList<Nesting>();

    private NestingFactory(Nesting... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static NestingFactory getInstance() {
        return ourInstance;
    }

    /**
     * Static fields initialize in textual order, so this must stay below the three constants;
     * placed above them, the list would be filled with nulls.
     */
    private static final NestingFactory ourInstance = new NestingFactory(
            NONE, FIXED, PROPORTIONAL

    );

    public void add(Nesting entry) {
        this.entries.add(entry);
    }

    public Nesting getDefault() {
        return PROPORTIONAL;
    }

    /**
     * Returns the internal list itself, so changes made to it also change what get searches.
     */
    public List<Nesting> getNestings() {
        return entries;
    }

    /**
     * The first match wins. For example, get("None") returns NONE, while an unlisted or null name
     * returns PROPORTIONAL.
     */
    public Nesting get(String name) {
        for (Nesting nesting : entries) {
            if (nesting.toString().equals(name)) {
                return nesting;
            }
        }

        return getDefault();
    }

}
