package com.daltevex.treemap;

/**
 * A column of the model seen as a tree map field: its type, name and value for a node.
 */
public interface TreeMapField<N, Column> {

    Class getType();

    String getName();

    Object getValue(N node);

    /**
     * False for the "none" field, which names no column.
     */
    boolean isValid();

    Column getIndex();

    boolean isEveryValueUnique();
}
