/*
 * Holds added sheet models, finds them by index or by name, and reports their count.
 */
package com.daltevex.util.ole.biff.workbook;

import com.daltevex.util.ole.biff.sheet.SheetModel;

public interface WorkbookModel {
  SheetModel getSheetModel(int index);

  SheetModel getSheetModel(String name);

  int getSheetCount();

  void addSheetModel(SheetModel sheetModel);
}
