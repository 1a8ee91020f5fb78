/*
 * Exposes a column model as a two-level Swing tree: a root node for the column and one leaf per
 * row. Nodes are small wrappers holding only an index and are created anew on every request, so
 * two calls never return the same object. Edits go through valueForPathChanged to the column and
 * then notify the registered listeners.
 */
package com.daltevex.data.column;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ColumnTreeModelAdapter implements TreeModel {
    private ColumnModel columnModel;
    private Vector listeners;

    public ColumnTreeModelAdapter(ColumnModel columnModel) {
        this.columnModel = columnModel;
        listeners = new Vector();
    }

    public Object getRoot() {
        // Index -1 marks the root, which isLeaf and toString rely on.
        return new ColumnObjectModel(columnModel, -1);
    }

    public Object getChild(Object parent, int index) {
        // The parent is not consulted; every child index maps straight to a row.
        return new ColumnObjectModel(columnModel, index);
    }

    public int getChildCount(Object parent) {
        return columnModel.getRowCount();
    }

    public boolean isLeaf(Object node) {
        ColumnObjectModel columnObjectModel = (ColumnObjectModel)node;
        return columnObjectModel.getIndex() >= 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // A non-editable column drops the edit without firing any event.
        if (columnModel.isEditable()) {
            ColumnObjectModel columnObjectModel = (ColumnObjectModel)path.getLastPathComponent();

            columnModel.setObject(columnObjectModel.getIndex(), newValue);

            // Listeners get treeNodesChanged with the edited path.
            treeModelChanged(new TreeModelEvent(this, path));

        }
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (child != null) {
            ColumnObjectModel columnObjectModel = (ColumnObjectModel)child;
            // The node's stored index is the child position, since children are created in row
            // order.
            return columnObjectModel.getIndex();
        } else {
            return -1;
        }
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.addElement(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.removeElement(listener);
    }

    private void treeModelChanged(TreeModelEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            TreeModelListener listener = (TreeModelListener)listeners.elementAt(i);
            listener.treeNodesChanged(event);
        }
    }

    private class ColumnObjectModel {
        private ColumnModel columnModel;
        private int index;

        public ColumnObjectModel(ColumnModel columnModel, int index) {
            this.columnModel = columnModel;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String toString() {
            if (index >= 0) {
                // Leaves show the row value's text, while the root shows the column name.
                return columnModel.getObject(index).toString();
            } else {
                return (columnModel.getName()).toString();
            }
        }

    }

}
