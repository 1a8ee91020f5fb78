/*
 * Gives the workbook model and hands out sheet models and records one at a time through its
 * next-style getters.
 */
package com.daltevex.util.ole.biff;

import com.daltevex.util.ole.biff.record.RecordModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;

public interface BiffModel {
  WorkbookModel getWorkbookModel();

  SheetModel getNextSheetModel();

  RecordModel getNextBiffRecordModel();
}
