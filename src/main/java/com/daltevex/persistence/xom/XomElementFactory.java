/*
 * Creates XOM-backed elements and attributes, each returned already wrapped so callers stay on the
 * persistence interfaces. The type argument becomes the attribute's name and predefined becomes
 * its value.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Attribute;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;

public class XomElementFactory implements ElementFactory {

    @Override
    public Element newElement(String name) {
        return new XomElement(new nu.xom.Element(name));
    }

    @Override
    public Attribute newAttribute(String type, String predefined) {
        return new XomAttribute(new nu.xom.Attribute(type, predefined));
    }
}
