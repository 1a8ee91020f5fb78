/*
 * Counts the rows for which a column reports availability; an empty column gives zero.
 */
package com.daltevex.data.column;

public class ColumnHelper {

    public static int getAvailableCount(ColumnModel columnModel) {
        int count = 0;
        for (int i = 0; i < columnModel.getRowCount(); i++) {
            if (columnModel.isAvailable(i)) {
                count++;
            }
        }
        return count;
    }

}
