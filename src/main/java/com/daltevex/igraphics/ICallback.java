package com.daltevex.igraphics;

/**
 * Called back with the object whose shape a drawing call hit.
 */
public interface ICallback<T> {

    void callingBack(T object);
}
