package com.daltevex.molap.aggregates.cube;

/**
 * A node of the group tree: the chain of dimension values from the root down to it.
 */
public interface Group {

    Group drillUp();

    Group drillDown(Object value);

    Object getLast();

    Object getPath(int level);

    Object[] getPath();

    int getPathLength();

    /**
     * True when the given group's path is a strict prefix of this group's path.
     */
    boolean startsWith(Group group);
}
