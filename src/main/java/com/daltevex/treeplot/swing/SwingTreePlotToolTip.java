package com.daltevex.treeplot.swing;

import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treeplot.DefaultTreePlotToolTip;
import com.daltevex.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The tooltip of a Swing tree plot. Its component paints the tooltip's background and text at the
 * component's size; the plot's UI paints that component over the plot.
 */
public class SwingTreePlotToolTip<N, Row, Column> extends DefaultTreePlotToolTip<N, Row, Column, JComponent, Color, Font> {

    private final JComponent nativeComponent = new JComponent() {
        @Override
        protected void paintComponent(final Graphics g) {
            SwingTreePlotToolTip.this.setSize(getSize());
            final SwingTGraphics tg = new SwingTGraphics((Graphics2D) g);
            paintBackground(tg);
            paintText(tg);
        }
    };

    public SwingTreePlotToolTip(final TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
        super(view);
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
