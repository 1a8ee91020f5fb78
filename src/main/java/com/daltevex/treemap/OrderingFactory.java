/*
 * Registry of Ordering strategies behind one shared instance. It starts with ORIGINAL, SIZE, COLOR
 * and HEIGHT, grows through add, and get resolves a name by matching each entry's toString. It
 * falls back to SIZE when nothing matches.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderingFactory {

    public static final Ordering SIZE = new SizeOrdering();
    public static final Ordering ORIGINAL = new OriginalOrdering();
    public static final Ordering COLOR = new ColorOrdering();
    public static final Ordering HEIGHT = new HeightOrdering();

    private final List<Ordering> entries = new ArrayList<Ordering>();

    private OrderingFactory(Ordering... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static OrderingFactory getInstance() {
        return ourInstance;
    }

    /**
     * This must stay below the four constants, since static fields initialize in textual order; an
     * earlier position would register nulls.
     */
    private static final OrderingFactory ourInstance = new OrderingFactory(
            ORIGINAL, SIZE, COLOR, HEIGHT
    );

    public void add(Ordering entry) {
        this.entries.add(entry);
    }

    public Ordering getDefault() {
        return SIZE;
    }

    public List<Ordering> getOrderings() {
        return entries;
    }

    /**
     * The first toString match wins, so an added entry named like a built-in one is never
     * returned. For example, get("Original") gives ORIGINAL, and an unknown name gives SIZE.
     */
    public Ordering get(String name) {
        for (Ordering ordering : entries) {
            if (ordering.toString().equals(name)) {
                return ordering;
            }
        }

        return getDefault();
    }

}
