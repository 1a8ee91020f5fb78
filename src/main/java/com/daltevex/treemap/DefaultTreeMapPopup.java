/*
 * Records where a popup was requested and for which owner, without drawing anything itself.
 * showPopup sets both values, hidePopup clears them, and repaint asks the view to repaint only
 * while an owner is set.
 */
package com.daltevex.treemap;

import java.awt.Point;

public class DefaultTreeMapPopup<Component> implements TreeMapPopup<Component> {

	private TreeMapView<Component, ?, ?, ?, ?, ?> view;
	private java.awt.Point position;
	private Component owner;

	public DefaultTreeMapPopup(TreeMapView<Component, ?, ?, ?, ?, ?> view) {
		this.view = view;
	}

	@Override
	public void showPopup(int x, int y, Component owner) {
		position = new Point(x, y);
		this.owner = owner;
	}

	@Override
	public void hidePopup() {
		position = null;
		owner = null;
	}

	@Override
	public void repaint() {
		if (owner != null){
			view.repaint();
		}
	}

	@Override
	public Point getLocation(){
		// Null before the first showPopup and after hidePopup.
		return position;
	}

}
