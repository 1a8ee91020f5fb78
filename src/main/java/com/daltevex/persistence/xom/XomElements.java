package com.daltevex.persistence.xom;

import com.daltevex.persistence.Element;
import com.daltevex.persistence.Elements;

/**
 * Wraps the XOM child elements; each get returns a new wrapper around the same XOM element.
 */
public class XomElements implements Elements {
    private final nu.xom.Elements elements;

    public XomElements(nu.xom.Elements elements) {
        this.elements = elements;
    }

    public int size() {
        return elements.size();
    }

    public Element get(int index) {
        return new XomElement(elements.get(index));
    }
}
