/*
 * Builds a tree of groups where each node holds one value and a link to its parent, so a node's
 * path is the values from just below the root down to itself. The root has level 0 and no value.
 * drillDown creates and caches children, drillUp returns the parent, and the path methods walk
 * parent links upward.
 */
package com.daltevex.molap.aggregates.cube;

import gnu.trove.map.hash.THashMap;

import java.util.Arrays;
import java.util.Map;

public class LinkedGroup implements Group {

  private final int level;
  private final LinkedGroup parent;
  private final Object value;
  /**
   * Stays null until the first drillDown, so groups that are never drilled into hold no map.
   */
  private Map<Object, LinkedGroup> children;

  public LinkedGroup() {
    this.level = 0;
    this.parent = null;
    this.value = null;
  }

  public LinkedGroup(final LinkedGroup parent, final Object value) {
    assert parent != null;

    this.parent = parent;
    this.value = value;
    this.level = parent.level + 1;
  }

  @Override
  public Group drillUp() {
    return parent;
  }

  @Override
  public synchronized Group drillDown(Object valueAt) {
    final Group child;
    if (children == null) {
      children = new THashMap<Object, LinkedGroup>();
      child = null;
    } else {
      child = children.get(valueAt);
    }
    if (child == null) {
      final LinkedGroup group = new LinkedGroup(this, valueAt);
      children.put(valueAt, group);
      return group;
    } else {
      return child;
    }
  }

  @Override
  public Object getLast() {
    return value;
  }

  @Override
  public Object getPath(final int level) {
    // Returns path[level]: for a level-3 group asked for level 0, the loop runs for i = 2 and 1,
    // climbing two parents to the level-1 node.
    LinkedGroup current = this;

    for (int i = this.level - 1; i > level; i--) {
      current = current.parent;
    }

    return current.value;
  }

  @Override
  public Object[] getPath() {
    final Object[] path = new Object[level];

    LinkedGroup current = this;
    for (int i = level - 1; i >= 0; i--) {
      path[i] = current.value;

      current = current.parent;
    }

    return path;
  }

  @Override
  public int getPathLength() {
    return level;
  }

  @Override
  public boolean startsWith(Group group) {
    if (this == group) {
      return true;
    }
    if (group == null) {
      return false;
    }

    final Object[] thisPath = getPath();
    final int length = thisPath.length;
    final Object[] otherPath = group.getPath();
    // Only a strictly shorter path can match, so a different group with an equal path is not a
    // prefix.
    if (otherPath.length >= length) {
      return false;
    }

    for (int i = 0; i < otherPath.length; i++) {
      final Object o1 = thisPath[i];
      final Object o2 = otherPath[i];

      if (o1 == null ? o2 != null : !o1.equals(o2)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String toString() {
    return "LinkedGroup{" +
      "path=" + Arrays.toString(getPath()) +
      '}';
  }
}
