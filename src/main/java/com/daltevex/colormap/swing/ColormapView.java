/*
 * A Swing component that holds a colour map, the min and max values to show, an optional format
 * and two display switches. Every setter requests a repaint, and the two switches also revalidate
 * so layout is redone. When the map is mutable the view listens to it and repaints on each change.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.format.CPFormat;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Shows the colours of a colour map from min to max, with the two values above them. Painted by
 * its ColormapUI, BasicColormapUI unless set otherwise.
 */
public class ColormapView extends JComponent {

    /**
     * One shared instance, so setColorMap can remove it from the previous map.
     */
    private final ColorMapListener listener = new ColorMapListener() {
        @Override
        public void colorMapChanged(ColorMapEvent event) {
            repaint();
        }
    };

    private ColorMap<Color> colorMap;
    private double min;
    private double max;
    private CPFormat format;
    private boolean displayColors = true;
    private boolean displayValues = true;

    public ColormapView(ColorMap<Color> colorMap, double min, double max) {
        // Runs before min and max are set. Since no map is held yet, this only subscribes to the
        // new one.
        setColorMap(colorMap);
        this.min = min;
        this.max = max;
        // The UI is installed last, once map and values are in place.
        updateUI();
    }

    @Override
    public void updateUI() {
        // Always installs a new BasicColormapUI, so a UI given through setUI is replaced the next
        // time updateUI runs.
        setUI(new BasicColormapUI());
    }

    public ColorMap<Color> getColorMap() {
        return colorMap;
    }

    public void setColorMap(ColorMap<Color> colorMap) {
        // Only mutable maps take listeners. A plain ColorMap is shown as it is, and its changes
        // trigger no repaint.
        if (this.colorMap instanceof MutableColorMap) {
            ((MutableColorMap<Color>) this.colorMap).removeColorMapListener(listener);
        }
        this.colorMap = colorMap;
        if (colorMap instanceof MutableColorMap) {
            ((MutableColorMap<Color>) colorMap).addColorMapListener(listener);
        }
        repaint();
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /**
     * These are only stored for display. The colour map's own interval is left unchanged.
     */
    public void setMinMax(double min, double max) {
        this.min = min;
        this.max = max;
        repaint();
    }

    /**
     * The format of min and max, or null for the default decimal format.
     */
    public CPFormat getFormat() {
        return format;
    }

    public void setFormat(CPFormat format) {
        this.format = format;
        repaint();
    }

    public boolean isDisplayColors() {
        return displayColors;
    }

    public void setDisplayColors(boolean displayColors) {
        this.displayColors = displayColors;
        revalidate();
        repaint();
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setDisplayValues(boolean displayValues) {
        this.displayValues = displayValues;
        revalidate();
        repaint();
    }
}
