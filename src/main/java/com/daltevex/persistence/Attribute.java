package com.daltevex.persistence;

/**
 * A name and value pair of an {@link Element}.
 */
public interface Attribute {

    String getQualifiedName();

    String getValue();
}
