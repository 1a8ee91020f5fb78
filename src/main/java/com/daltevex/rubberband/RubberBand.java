package com.daltevex.rubberband;

import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.MutableSingleSelection;

/**
 * A rectangle dragged on the screen, from the point where it started to the point it was last
 * stretched to. It is active while dragged.
 */
public interface RubberBand {

    /**
     * The band in world coordinates; no selection while no band is dragged.
     */
    MutableSingleSelection<Rectangle2D> getRubberBand();

    /**
     * The band in screen coordinates, or null.
     */
    Rectangle2D getRubberBandScreen();

    void startRubberBand(int x, int y);

    void stretchRubberBand(int x, int y);

    void stopRubberBand();
}
