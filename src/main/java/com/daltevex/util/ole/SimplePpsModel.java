package com.daltevex.util.ole;

import java.util.ArrayList;
import java.util.List;

/**
 * The property storage entries of an OLE container, the root first.
 */
public class SimplePpsModel implements PpsModel {
  private final List<PpsBlockModel> entries = new ArrayList<PpsBlockModel>();

  public PpsBlockModel getPpsRoot() {
    for (PpsBlockModel entry : entries) {
      if (entry.getType() == PpsBlockModel.ROOT) {
        return entry;
      }
    }
    return null;
  }

  /** The first entry with the identifier as its name, or null. */
  public PpsBlockModel getPps(String identifier) {
    for (PpsBlockModel entry : entries) {
      if (entry.getName().equals(identifier)) {
        return entry;
      }
    }
    return null;
  }

  public PpsBlockModel getPps(int index) {
    return entries.get(index);
  }

  public void addPpsBlockModel(PpsBlockModel ppsBlockModel) {
    entries.add(ppsBlockModel);
  }

  public int getPpsCount() {
    return entries.size();
  }
}
