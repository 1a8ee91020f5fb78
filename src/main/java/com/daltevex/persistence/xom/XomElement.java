/*
 * Wraps a XOM element behind the persistence Element interface, so callers can read names,
 * attributes and children and build trees without using XOM directly. Each attribute or
 * child-collection read returns a fresh wrapper around the XOM object. getNativeElement exposes
 * the wrapped element for appendChild and the serializer.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Attribute;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.Elements;

public class XomElement implements Element {
    private nu.xom.Element element;

    public XomElement(nu.xom.Element element) {
        this.element = element;
    }

    @Override
    public String getLocalName() {
        return element.getLocalName();
    }

    @Override
    public int getAttributeCount() {
        return element.getAttributeCount();
    }

    @Override
    public Attribute getAttribute(int index) {
        return new XomAttribute(element.getAttribute(index));
    }

    public Attribute getAttribute(String key) {
        nu.xom.Attribute attribute = element.getAttribute(key);
        // Returns null rather than a wrapper when XOM finds no attribute with that name.
        return attribute == null ? null : new XomAttribute(attribute);
    }

    @Override
    public Elements getChildElements() {
        return new XomElements(element.getChildElements());
    }

    public String getAttributeValue(String key) {
        return element.getAttributeValue(key);
    }

    @Override
    public void addAttribute(Attribute attribute) {
        element.addAttribute(new nu.xom.Attribute(attribute.getQualifiedName(), attribute.getValue()));
    }

    @Override
    public void appendChild(Element element) {
        // The child must be a XomElement; any other Element implementation fails this cast with a
        // ClassCastException.
        this.element.appendChild(((XomElement) element).getNativeElement());
    }

    public nu.xom.Element getNativeElement() {
        return element;
    }
}
