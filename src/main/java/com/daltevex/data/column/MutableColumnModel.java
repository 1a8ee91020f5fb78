package com.daltevex.data.column;

import java.util.ArrayList;
import java.util.List;

/**
 * MutableColumnModel wraps a list of objects. The getObject method only looks up the object for the corresponding row in
 * the list.
 */
public class MutableColumnModel<O> extends AbstractColumnModel<O> {
    /**
     * Rows are added only through addObject. setObject replaces an existing row and needs an index
     * below getRowCount().
     */
    private List<O> values;
    private Class<O> type;
    private Object name;

    public MutableColumnModel(Class<O> type, Object name) {
        this.type = type;
        this.name = name;
        values = new ArrayList<O>();
    }

    public Class getMembership() {
        return type;
    }

    public Object getName() {
        return name;
    }

    public O getObject(int index) {
        return values.get(index);
    }

    public int getRowCount() {
        return values.size();
    }

    public boolean isAvailable(int index) {
        // A null that was added or set counts as unavailable.
        return values.get(index) != null;
    }

    public void setObject(int index, O value) {
        values.set(index, value);
    }

    public void addObject(O object) {
        values.add(object);
    }

}
