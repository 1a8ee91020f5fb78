/*
 * Adds listener bookkeeping and a plain-text export to the base data model. Listeners are kept in
 * a Vector and are called in the order they were added, by the two protected notify methods that
 * subclasses call after they change data. save reads only the model's own column and row
 * accessors, so it writes whatever the concrete subclass reports.
 */
package com.daltevex.data;

import java.io.BufferedWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractMutableDataModel extends AbstractDataModel implements MutableDataModel {
  /**
   * addElement does not check for duplicates, so a listener added twice is called twice per event,
   * and removeElement drops only its first occurrence.
   */
  private final Vector mutableDataListeners = new Vector();

  public AbstractMutableDataModel() {
  }

  public void addMutableDataListener(MutableDataListener mutableDataListener) {
    mutableDataListeners.addElement(mutableDataListener);
  }

  public void removeMutableDataListener(MutableDataListener mutableDataListener) {
    mutableDataListeners.removeElement(mutableDataListener);
  }

  protected void notifyMutableDataChanged(MutableDataEvent event) {
    Enumeration enumeration = mutableDataListeners.elements();

    while (enumeration.hasMoreElements())
      ((MutableDataListener) enumeration.nextElement()).mutableDataChanged(event);
  }

  protected void notifyMutableDataChangedAll(MutableDataEvent event) {
    Enumeration enumeration = mutableDataListeners.elements();

    while (enumeration.hasMoreElements())
      ((MutableDataListener) enumeration.nextElement()).mutableDataChangedAll(event);
  }

  /**
   * Writes the column names, then full class names such as java.lang.Double, then one line per
   * row, all tab separated, with n.a. for unavailable cells. The last row gets no trailing
   * newline, and the given writer is closed even when writing fails.
   */
  public void save(Writer writer) throws Exception {
    BufferedWriter out = new BufferedWriter(writer);
    try {

      for (int column = 0; column < this.getColumnCount(); column++) {
        out.write(this.getColumnName(column).toString());
        if (column < this.getColumnCount() - 1)
          out.write('\t');
      }
      out.newLine();

      for (int column = 0; column < this.getColumnCount(); column++) {
        out.write(this.getColumnClass(column).getName());
        if (column < this.getColumnCount() - 1)
          out.write('\t');
      }
      out.newLine();

      for (int row = 0; row < this.getRowCount(); row++) {
        for (int column = 0; column < this.getColumnCount(); column++) {
          if (this.isAvailable(row, column))
            out.write(this.getValueAt(row, column).toString());
          else
            out.write("n.a.");

          if (column < this.getColumnCount() - 1)
            out.write('\t');
        }

        if (row < this.getRowCount() - 1)
          out.newLine();
      }

      out.flush();
    } finally {
      writer.close();
    }
  }
}
