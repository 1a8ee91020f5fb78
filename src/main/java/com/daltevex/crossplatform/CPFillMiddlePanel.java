package com.daltevex.crossplatform;

/**
 * A horizontal panel: west and east keep their preferred width, the space between them stays empty.
 */
public interface CPFillMiddlePanel<C> extends CPComponent<C> {

    void setWest(CPComponent<C> component);

    void setEast(CPComponent<C> component);
}
