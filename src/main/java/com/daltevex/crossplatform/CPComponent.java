package com.daltevex.crossplatform;

/**
 * A widget of the platform, whose native component type is C.
 */
public interface CPComponent<C> {

    C getNativeComponent();

    /**
     * Names the style classes the platform's look applies to the component.
     */
    void setStyleClass(String... styleClasses);
}
