package com.daltevex.crossplatform;

/**
 * A vertical panel: north and south keep their preferred height, the middle fills the rest.
 */
public interface CPVerticalFillMiddlePanel<C> extends CPComponent<C> {

    void setNorth(CPComponent<C> component);

    void setCenter(CPComponent<C> component);

    void setSouth(CPComponent<C> component);
}
