/*
 * Adapts a XOM attribute to the persistence Attribute interface. Reads of the qualified name and
 * the value pass straight through to the wrapped object.
 */
package com.daltevex.persistence.xom;

import com.daltevex.persistence.Attribute;

public class XomAttribute implements Attribute {
    private final nu.xom.Attribute attribute;

    public XomAttribute(nu.xom.Attribute attribute) {
        this.attribute = attribute;
    }

    @Override
    public String getQualifiedName() {
        return attribute.getQualifiedName();
    }

    @Override
    public String getValue() {
        return attribute.getValue();
    }
}
