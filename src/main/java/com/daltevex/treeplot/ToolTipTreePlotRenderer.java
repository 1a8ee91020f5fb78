/*
 * Builds a tooltip for a tree-plot node by stacking one label per valid tooltip field from the
 * model's settings, each value in a bold tooltip font. drawToolTip makes two passes over the same
 * fields: the first sizes every value label to sum the total height, and the second paints each
 * value, optionally preceded by a plain-font "name: " label, moving down by each label's height.
 * The returned rectangle sits at the origin with the given width and the measured height. A null
 * graphics context still runs the layout, so callers can obtain the size without painting.
 */
package com.daltevex.treeplot;

import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.DefaultTreeMapTooltipRenderer;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.Future;

import javax.swing.JComponent;

public class ToolTipTreePlotRenderer<N,Row,Column> {
	
	private static final int leftMargin = 2;
	private static final int rightMargin = 1;
	
	final EnhancedLabel<Color,Font> labelRenderer = new EnhancedLabel<Color,Font>();
	
	public ToolTipTreePlotRenderer () {
		labelRenderer.setBorder(DefaultTreeMapTooltipRenderer.DEFAULT_BORDER);
	}
	
	/**
	 * Draws only when the view has a rendered shape for the node, so nodes that are not currently
	 * laid out get no tooltip.
	 */
	public void paint(TGraphics<Color,Font> g, TreePlotView<JComponent,N,Row,Column,Color,Font> view, N node, int width, int leftShift, int topShift, Future progress) {
		final TreePlotModel<N,Row,Column,Color,Font> model = view.getModel();

		if (node != null) {
			Shape shape = view.getRenderedShape(node);
			
			if (shape != null) {
				drawToolTip(g, view, model, node, width, leftShift, topShift);
			}
		}
	}
	
	public Rectangle drawToolTip(TGraphics<Color,Font> g, TreePlotView<JComponent,N,Row,Column,Color,Font> view,  TreePlotModel<N,Row,Column,Color,Font> model, N node, int width, int leftShift, int topShift) {
		final TreeMapField[] labelField = model.getSettings().getToolTipTreeMapFields();
		
		if (labelField == null || labelField.length < 0)
			return null;
		
		// Sum of preferred heights from the first pass, later used as the height of the returned
		// bounds.
		int height = 0;
		
		boolean drawBorder = false;
		
		// first pass: measure the total height of all field labels
		for (TreeMapField field : labelField)
		{
			if (! field.isValid()) {
				continue;
			}
			
			// Height is capped at 1000 so that sizing wraps text to the given width rather than to
			// an unbounded area.
			final EnhancedLabel<Color,Font> elabel = view.getTooltipRenderer().getTooltipRendererComponent(view, field, node, new Dimension(width, 1000));
			
			if (elabel != null)
			{
				final CPFont<Font> font = view.getModel().getSettings().getFieldSettings(field).getTooltipFont();
				final CPFont<Font> boldFont = (font).deriveFontWeight(CPFont.Weight.BOLD);
				elabel.setFont(boldFont);
				elabel.setForeground(view.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
				elabel.setBackground(null);
				final PreferredSize pf = view.getHeadless().sizeLabel(elabel,g,width,1000);
				height +=  pf.getPreferredHeight();
			}
		}
		
		Rectangle bounds = new Rectangle(0, 0, width, height);
		
		// No valid field produced a measurable label, so there is nothing to draw.
		if (height <= 0) {
			return null;
		}
		
		int top = bounds.y;
	
		// second pass: paint each field, optionally preceded by its name
		for (TreeMapField field : labelField)
		{
			if (! field.isValid()) {
				continue;
			}
			
			final EnhancedLabel<Color,Font> elabel = view.getTooltipRenderer().getTooltipRendererComponent(
					view, field, node, new Dimension(width, 1000));
			
			if (elabel != null)
			{
				final CPFont<Font> font = view.getModel().getSettings().getFieldSettings(field).getTooltipFont();
				final CPFont<Font> boldFont = (font).deriveFontWeight(CPFont.Weight.BOLD);
				elabel.setFont(boldFont);
				elabel.setForeground(view.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
				elabel.setBackground(null);
				
				final PreferredSize pf = view.getHeadless().sizeLabel(elabel,g,bounds.width,bounds.height);
				
				final Dimension size = pf.getPreferredSize();
				
				// Painting stops at the first label that would pass the measured height, and the
				// bounds are returned with only the earlier rows drawn.
				if (top + size.height > bounds.y + bounds.height)
					return bounds;
				
				// Margins inset the text, for example a width of 200 gives x = 2 and w = 197.
				int x = bounds.x + leftMargin;
				int w = bounds.width - leftMargin - rightMargin;
				
			    if (model.getSettings().getFieldSettings(field).getShowLabel()) {
					labelRenderer.setFont(font);
					labelRenderer.setForeground(view.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
					labelRenderer.setBackground(null);
					labelRenderer.setText(field.getName() + ": ");
					
					Dimension sz = view.getHeadless().sizeLabel(labelRenderer, g, width,1000).getPreferredSize();
					
					// The name label is shrunk so the value keeps its full width, for example w =
					// 197, value 150 and name 60 leave the name 47 wide.
					if (sz.width + size.width > w) {
						sz.width = Math.max(0, w - size.width);
					}
					
					Rectangle rect = new Rectangle(x, top, sz.width, sz.height);
					
					// A null context means layout only; the positions are still advanced.
					if (g != null) {
						g.paintLabel(labelRenderer, rect.x, rect.y, rect.width, rect.height);
					}
					
				    if (view.getModel().isNumericType(field)) {
				    	x += (sz.width);
				    	w -= (sz.width);
						} else {
							x += (sz.width);
							w -= (sz.width);
						}
						
			    }
				
				
				Rectangle rect = new Rectangle(x, top ,w ,size.height);
				
				
				if (g != null) {
					g.paintLabel(elabel, rect.x, rect.y, rect.width, rect.height);
				}
				
				// The next field starts directly below this one, with no gap between rows.
				top += size.height;
				
			}
		}
		
		return bounds;
		
	}

}
