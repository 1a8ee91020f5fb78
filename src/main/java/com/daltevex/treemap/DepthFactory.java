/*
 * Shared registry of Depth choices. The single instance starts with infinite depth followed by
 * thresholds one to nine; add appends further entries, and get finds an entry by its toString
 * text.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DepthFactory {

	public final static Depth INFINITE = new InfiniteDepth();
    public final static Depth ONE = new ThresholdDepth(1);
    public final static Depth TWO = new ThresholdDepth(2);
    private final static Depth THREE = new ThresholdDepth(3);
    private final static Depth FOUR = new ThresholdDepth(4);
    private final static Depth FIVE = new ThresholdDepth(5);
    private final static Depth SIX = new ThresholdDepth(6);
    private final static Depth SEVEN = new ThresholdDepth(7);
    private final static Depth EIGHT = new ThresholdDepth(8);
    private final static Depth NINE = new ThresholdDepth(9);

    private final List<Depth> entries = new ArrayList<Depth>();

	/**
	 * The argument order becomes the order of getDepths.
	 */
	private final static DepthFactory ourInstance = new DepthFactory(INFINITE, ONE, TWO, THREE, FOUR, FIVE,SIX,SEVEN,EIGHT,NINE);

    private DepthFactory(Depth... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static DepthFactory getInstance() {
        return ourInstance;
    }

    public void add(Depth entry){
        entries.add(entry);
    }

	public Depth getDefault() {
		return INFINITE;
	}

	/**
	 * Returns the live list, so changes made through it or through add are seen by every user of
	 * the shared instance.
	 */
	public List<Depth> getDepths() {
		return entries;
	}

	/**
	 * The first entry whose toString equals name wins. A name that matches nothing, including
	 * null, yields INFINITE.
	 */
	public Depth get(String name) {
		for (Depth depth : entries) {
			if (depth.toString().equals(name)){
				return depth;
			}
		}
		return getDefault();
	}
}
