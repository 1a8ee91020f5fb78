/*
 * An axis transform whose screen size can change, with change listeners.
 */
package com.daltevex.transform;

public interface MutableOneDScreenTransform extends OneDScreenTransform {

    void setScreenSize(int screenSize);

    void addScreenTransformListener(ScreenTransformListener listener);
}
