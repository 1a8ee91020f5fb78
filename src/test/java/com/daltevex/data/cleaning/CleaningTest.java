/*
 * Builds a two-column model and applies five row excluders through a SimpleCleaningModel.
 * CleanDataModel must keep the rows no excluder rejects, and DirtyDataModel the rest, both in
 * their original order.
 */
package com.daltevex.data.cleaning;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.data.ColumnMajorDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.column.MutableColumnModel;

import org.junit.jupiter.api.Test;

class CleaningTest {

    @Test
    void excludersSplitRowsIntoCleanAndDirty() {
        // Rows by index: 0 a,3; 1 b,null; 2 a,3; 3 c,9; 4 d,1; 5 e,4; 6 null,5.
        String[] names = {"a", "b", "a", "c", "d", "e", null};
        Integer[] values = {3, null, 3, 9, 1, 4, 5};
        MutableColumnModel<String> name = new MutableColumnModel<>(String.class, "name");
        MutableColumnModel<Integer> value = new MutableColumnModel<>(Integer.class, "value");
        for (int i = 0; i < names.length; i++) {
            name.addObject(names[i]);
            value.addObject(values[i]);
        }
        ColumnMajorDataModel data = new ColumnMajorDataModel();
        data.addColumnModel(name);
        data.addColumnModel(value);

        SimpleCleaningModel cleaning = new SimpleCleaningModel();
        // the last row has no name: the duplicate check must pass it
        DuplicateRowExcluder duplicate = new DuplicateRowExcluder(data);
        // Row 2 repeats row 0's name and is excluded.
        duplicate.addAnd("name");
        cleaning.addRowExcluder(duplicate);
        NotAvailableRowExcluder notAvailable = new NotAvailableRowExcluder(data);
        // Row 1 has no value and is excluded.
        notAvailable.addOr("value");
        cleaning.addRowExcluder(notAvailable);
        GreaterRowExcluder greater = new GreaterRowExcluder(data);
        // Row 3's value of 9 is above 8 and is excluded.
        greater.addOr("value", 8);
        cleaning.addRowExcluder(greater);
        SmallerRowExcluder smaller = new SmallerRowExcluder(data);
        // Row 4's value of 1 is below 2 and is excluded.
        smaller.addOr("value", 2);
        cleaning.addRowExcluder(smaller);
        EqualRowExcluder equal = new EqualRowExcluder(data);
        // Row 5 is named e and is excluded.
        equal.addOr("name", "e");
        cleaning.addRowExcluder(equal);

        DataModel clean = new CleanDataModel(data, cleaning);
        // Only rows 0 (a,3) and 6 (null,5) are left, which gives a at (0,0) and 5 at (1,1).
        assertEquals(2, clean.getRowCount());
        assertEquals("a", clean.getValueAt(0, 0));
        assertEquals(5, clean.getValueAt(1, 1));

        DataModel dirty = new DirtyDataModel(data, cleaning);
        // The excluded rows 1 to 5 remain in order, from b to e.
        assertEquals(5, dirty.getRowCount());
        assertEquals("b", dirty.getValueAt(0, 0));
        assertEquals("e", dirty.getValueAt(4, 0));
    }
}
