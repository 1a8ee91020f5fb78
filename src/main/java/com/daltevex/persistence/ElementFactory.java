package com.daltevex.persistence;

/**
 * Builds the elements and attributes of one tree implementation.
 */
public interface ElementFactory {

    Element newElement(String name);

    Attribute newAttribute(String name, String value);
}
