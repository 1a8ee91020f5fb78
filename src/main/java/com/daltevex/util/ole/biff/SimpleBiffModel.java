/*
 * Reads a BIFF record stream into a workbook of named sheets holding numeric and shared-string
 * cells. getWorkbookModel drives the process. It first scans the globals substream up to its EOF,
 * collecting sheet names keyed by BOF stream offset along with the shared string table. It then
 * calls getNextSheetModel until the stream is empty. Each sheet pass matches its BOF offset to a
 * collected sheet and fills cells from NUMBER and LABELSST records. The sheets table,
 * sstRecordModel and bofCount are shared between these calls, so the globals must be read before
 * any sheet.
 */
package com.daltevex.util.ole.biff;

import com.daltevex.common.logging.Logging;
import com.daltevex.util.ole.OleInputStream;
import com.daltevex.util.ole.biff.record.BofRecordModel;
import com.daltevex.util.ole.biff.record.BoundsheetRecordModel;
import com.daltevex.util.ole.biff.record.ContinueRecordModel;
import com.daltevex.util.ole.biff.record.DbcellRecordModel;
import com.daltevex.util.ole.biff.record.EofRecordModel;
import com.daltevex.util.ole.biff.record.ExtsstRecordModel;
import com.daltevex.util.ole.biff.record.LabelRecordModel;
import com.daltevex.util.ole.biff.record.LabelsstRecordModel;
import com.daltevex.util.ole.biff.record.NumberRecordModel;
import com.daltevex.util.ole.biff.record.RecordFactory;
import com.daltevex.util.ole.biff.record.RecordModel;
import com.daltevex.util.ole.biff.record.RkRecordModel;
import com.daltevex.util.ole.biff.record.RowRecordModel;
import com.daltevex.util.ole.biff.record.SstRecordModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;
import com.daltevex.util.ole.biff.sheet.SimpleSheetModel;
import com.daltevex.util.ole.biff.workbook.SimpleWorkbookModel;
import com.daltevex.util.ole.biff.workbook.WorkbookModel;

import java.util.Hashtable;

public class SimpleBiffModel implements BiffModel
{
    public SimpleBiffModel(OleInputStream streamModel)
    {
        this.streamModel = streamModel;
        sstRecordModel = null;
        sheets = new Hashtable();
    }

    /**
     * Reads the record header, type first and then payload length, and lets the chosen constructor
     * consume the payload; the next call relies on that constructor leaving the stream at the
     * following header.
     */
    public RecordModel getNextBiffRecordModel()
    {
        final int type = streamModel.getShort();
        final int dataLength = streamModel.getShort();
        
        return RecordFactory.createRecordModel(type, dataLength, streamModel);
    }
    
    /**
     * Consumes one substream, nested BOF/EOF pairs included, and returns the registered sheet
     * whose BOF it started at, or null when the substream is not dt 0x10 or its offset was never
     * registered.
     */
    public SheetModel getNextSheetModel()
    {
        RecordModel previousRecordModel = null;
        RecordModel recordModel;
        SheetModel sheetModel = null;
        do {
            // Captured before the header is read so it equals the offset a BOUNDSHEET stored; e.g.
            // lbPlyPos 2048 is found when this BOF header starts at read count 2048.
            final int position = streamModel.getReadCount();
            recordModel = getNextBiffRecordModel();
            
            if (recordModel instanceof BofRecordModel) {
                bofCount++;
                // test whether record is worksheet/chartsheet
                final int dt = ((BofRecordModel)recordModel).getDt();
                if (dt == 0x10) {
                    // retrieve worksheet model
                    sheetModel = (SheetModel)sheets.get(position);
                }
                
            } else if (recordModel instanceof BoundsheetRecordModel) {
                // Ignore
            } else if (recordModel instanceof EofRecordModel) {
                // The loop ends at an EOF that brings the depth to zero or below, so BOF, BOF,
                // EOF, EOF counts 1, 2, 1, 0 and returns after the fourth record.
                bofCount--;
            } else if (recordModel instanceof NumberRecordModel) {
                NumberRecordModel numberRecordModel = (NumberRecordModel)recordModel;
                // Cells met before the matching BOF, or in a sheet with no registered offset, are
                // dropped.
                if (sheetModel != null) {
                    sheetModel.setNumber(numberRecordModel.getRw(), numberRecordModel.getCol(), numberRecordModel.getNum());
                }
            } else if (recordModel instanceof LabelRecordModel) {
                // Ignore
            } else if (recordModel instanceof SstRecordModel) {
                // Ignore
            } else if (recordModel instanceof ExtsstRecordModel) {
                // Ignore
            } else if (recordModel instanceof RkRecordModel) {
                // Ignore
            } else if (recordModel instanceof LabelsstRecordModel) {
                LabelsstRecordModel labelsstRecordModel = (LabelsstRecordModel)recordModel;
                // The cell text is the shared-string entry at isst, so this depends on the SST
                // read by getWorkbookModel.
                if (sheetModel != null && sstRecordModel != null) {
                    sheetModel.setString(labelsstRecordModel.getRw(), labelsstRecordModel.getCol(), sstRecordModel.getRgb(labelsstRecordModel.getIsst()));
                }
            } else if (recordModel instanceof RowRecordModel) {
                RowRecordModel rowRecordModel = (RowRecordModel)recordModel;
            } else if (recordModel instanceof DbcellRecordModel) {
                // Ignore
            } else if (recordModel instanceof ContinueRecordModel) {
                // The CONTINUE model reads nothing itself, so its payload goes into the SST that
                // preceded it or is skipped byte by byte here to keep the stream aligned.
                if (previousRecordModel != null) {
                    if (previousRecordModel instanceof SstRecordModel) {
                        SstRecordModel sstRecordModel = (SstRecordModel)previousRecordModel;
                        sstRecordModel.process((ContinueRecordModel)recordModel);
                    } else {
                        for (int i=0; i<recordModel.getDataLength(); i++) {
                            streamModel.getByte();
                        }
                    }
                }
            }
            // Keeping the last non-CONTINUE record lets several CONTINUE records in a row all
            // extend the same SST.
            if (!(recordModel instanceof ContinueRecordModel)) {
                previousRecordModel = recordModel;
            }
        } while (!(recordModel instanceof EofRecordModel && bofCount <= 0));
        
        return sheetModel;
    }
    
    /**
     * Call once on a fresh stream: it reads the globals substream, which fills sheets and
     * sstRecordModel, and then gathers each sheet.
     */
    public WorkbookModel getWorkbookModel()
    {
        WorkbookModel workbookModel = new SimpleWorkbookModel();
        
        RecordModel previousRecordModel = null;
        RecordModel recordModel;
        do {
            recordModel = getNextBiffRecordModel();
            if (recordModel instanceof BofRecordModel) {
                // the workbook globals substream is expected here
                final int dt = ((BofRecordModel)recordModel).getDt();
                // Any other substream type is logged through Logging and reading goes on
                // regardless.
                if (dt != 0x05) {
                    try {
                        throw new Exception();
                    } catch (Exception exception) {
                        Logging.getInstance().process(exception);
                    }
                }
                
            } else if (recordModel instanceof BoundsheetRecordModel) {
                final SheetModel sheetModel = new SimpleSheetModel();
                BoundsheetRecordModel boundsheetRecordModel = (BoundsheetRecordModel)recordModel;
                sheetModel.setName(boundsheetRecordModel.getRgch());
                // Keyed by the sheet's BOF offset as an autoboxed Integer; a second BOUNDSHEET
                // with the same offset replaces the first.
                sheets.put(boundsheetRecordModel.getLbPlyPos(), sheetModel);
            } else if (recordModel instanceof SstRecordModel) {
            	sstRecordModel = ((SstRecordModel)recordModel);
            } else if (recordModel instanceof ContinueRecordModel) {
                if (previousRecordModel != null) {
                    if (previousRecordModel instanceof SstRecordModel) {
                        SstRecordModel sstRecordModel = (SstRecordModel)previousRecordModel;
                        sstRecordModel.process((ContinueRecordModel)recordModel);
                    } else {
                        for (int i=0; i<recordModel.getDataLength(); i++) {
                            streamModel.getByte();
                        }
                    }
                }
            }
            if (!(recordModel instanceof ContinueRecordModel)) {
                previousRecordModel = recordModel;
            }
        } while (!(recordModel instanceof EofRecordModel));
        
        // Sheets that come back null or without a name are not added, but their records are still
        // consumed.
        while (streamModel.available() > 0) {
            SheetModel sheetModel = getNextSheetModel();
            if (sheetModel != null) {
                if (sheetModel.getName() != null) {
                    workbookModel.addSheetModel(sheetModel);
                }
            }
        }
        for (int i=0; sstRecordModel != null && i<sstRecordModel.getRgbCount(); i++) {
        }
        return workbookModel;
    }

    OleInputStream streamModel;
    /**
     * BOF nesting depth, not reset per call; a balanced substream returns it to zero.
     */
    private int bofCount = 0;
    private Hashtable sheets;
    
    SstRecordModel sstRecordModel;
}
