package com.daltevex.persistence;

/**
 * A node of a stored tree: a name, attributes and child elements.
 */
public interface Element {

    String getLocalName();

    int getAttributeCount();

    Attribute getAttribute(int index);

    /**
     * The attribute of that name, or null.
     */
    Attribute getAttribute(String name);

    /**
     * The value of the attribute of that name, or null.
     */
    String getAttributeValue(String name);

    Elements getChildElements();

    void addAttribute(Attribute attribute);

    void appendChild(Element element);
}
