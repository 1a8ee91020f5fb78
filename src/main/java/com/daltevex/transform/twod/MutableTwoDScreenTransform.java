/*
 * A two-axis transform whose axes are mutable and whose size is set as width and height together.
 */
package com.daltevex.transform.twod;

import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformListener;

public interface MutableTwoDScreenTransform extends TwoDScreenTransform {

    @Override
    MutableOneDScreenTransform getX();

    @Override
    MutableOneDScreenTransform getY();

    void setScreenSize(int width, int height);

    /**
     * Told of every change of either axis.
     */
    void addScreenTransformListener(ScreenTransformListener listener);
}
