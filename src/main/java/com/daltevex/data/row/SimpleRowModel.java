package com.daltevex.data.row;

/**
 * Simple implementation of {@link RowModel} that stores its objects as an array.
 */
public class SimpleRowModel extends AbstractRowModel {

    private final Object[] objects;
    private final Class[] memberships;
    private final Object[] names;
    private final boolean[] isAvailable;

    /**
     * Creates a new SimpleRowModel as a combination of other row models.
     * @param rowModels                 Existing row models that are concatenated.
     */
    public SimpleRowModel(RowModel... rowModels) {
        int columns = 0;
        for (RowModel rowModel : rowModels) {
            columns += rowModel.getColumnCount();
        }

        objects = new Object[columns];
        memberships = new Class[columns];
        names = new Object[columns];
        isAvailable = new boolean[columns];

        int i = 0;
        for (RowModel rowModel : rowModels) {
            for (int c = 0; c < rowModel.getColumnCount(); c++) {
                objects[i] = rowModel.getObject(c);
                memberships[i] = rowModel.getMembership(c);
                names[i] = rowModel.getName(c);
                isAvailable[i] = rowModel.isAvailable(c);
                i++;
            }
        }
    }

    /**
     * Creates a SimpleRowModel from input arrays for objects, memberships, and names.
     * @param objects
     * @param memberships
     * @param names
     */
    public SimpleRowModel(Object[] objects, Class[] memberships, Object[] names) {
        this.objects = objects;
        this.memberships = memberships;
        this.names = names;
        this.isAvailable = null;
    }

    public boolean isAvailable(int index) {
        if (isAvailable == null) {
            return objects[index] != null;
        } else {
            return isAvailable[index];
        }
    }

    public Object getObject(int index) {
        return objects[index];
    }

    public Class getMembership(int index) {
        return memberships[index];
    }

    public Object getName(int index) {
        return names[index];
    }

    public int getColumnCount() {
        return objects.length;
    }

    public void setObject(int index, final Object value) {
        objects[index] = value;
    }
}
