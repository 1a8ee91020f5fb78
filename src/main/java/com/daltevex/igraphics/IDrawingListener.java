/*
 * Told by an IDrawing it listens to whenever that drawing changed.
 */
package com.daltevex.igraphics;

public interface IDrawingListener {

    void iDrawingChanged();
}
