package com.daltevex.transform.twod;

import com.daltevex.transform.OneDScreenTransform;

/**
 * The screen transforms of the x and the y axis.
 */
public interface TwoDScreenTransform {

    OneDScreenTransform getX();

    OneDScreenTransform getY();

    int getScreenWidth();

    int getScreenHeight();
}
