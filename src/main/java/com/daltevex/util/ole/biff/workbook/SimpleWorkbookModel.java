/*
 * Keeps sheets both in a list, in the order they were added, and in a table by name. addSheetModel
 * updates both, so index lookups and name lookups see the same sheets.
 */
package com.daltevex.util.ole.biff.workbook;

import com.daltevex.util.ole.biff.sheet.SheetModel;

import java.util.Hashtable;
import java.util.Vector;

public class SimpleWorkbookModel implements WorkbookModel {

    Hashtable index = new Hashtable();
    Vector sheets = new Vector();

    public SheetModel getSheetModel(int i) {
        return (SheetModel) sheets.get(i);
    }

    public SheetModel getSheetModel(String name) {
        return (SheetModel) index.get(name);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public void addSheetModel(SheetModel sheetModel) {
        // A second sheet with the same name replaces the name entry while both stay in the list. A
        // null name makes Hashtable throw before the list is touched.
        index.put(sheetModel.getName(), sheetModel);
        sheets.add(sheetModel);
    }
    
}
