/*
 * Maps a BIFF record type read from a record header to the model class that parses its payload.
 * createRecordModel is the single entry point. SimpleBiffModel passes it the type, the payload
 * length and the stream positioned just after the header, and the chosen constructor reads from
 * that stream. Types without a case fall through to a generic model, so an unrecognised record
 * still yields a model rather than an error.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class RecordFactory
{
    /**
     * Record type identifiers as read from the first 16-bit field of each record header; they must
     * stay distinct because each one is a case label below.
     */
    private static final int ARRAY = 0x0221;
    private static final int BLANK = 0x0201;
    private static final int BOF = 0x0809;
    private static final int BOOKPOOL = 0x00DA;
    private static final int BOOLERR = 0x0205;
    private static final int BOUNDSHEET = 0x0085;
    private static final int CONTINUE = 0x003C;
    private static final int DBCELL = 0x00D7;
    private static final int EOF = 0x000A;
    private static final int EXTSST = 0x00FF;
    private static final int FORMAT = 0x041E;
    private static final int FORMULA = 0x0406;
    private static final int INDEX = 0x020B;
    private static final int LABEL = 0x0204;
    private static final int LABELSST = 0x00FD;
    private static final int MULBLANK = 0x00BE;
    private static final int MULRK = 0x00BD;
    private static final int NUMBER = 0x0203;
    private static final int PALETTE = 0x0092;
    private static final int RK = 0x007E;
    private static final int ROW = 0x0208;
    private static final int RSTRING = 0x00D6;
    private static final int SST = 0x00FC;
    private static final int SHRFMLA= 0x00BC;
    private static final int STRING = 0x0207;
    private static final int STYLE = 0x0293;
    private static final int TXO = 0x01B6;
    private static final int XF = 0x00E0;

    /**
     * Create a record model with the given characteristics.
     * @param type Record type.
     * @param dataLength Length of biff data.
     * @param streamModel Data content.
     * @return Corresponding record model.
     */
    public static RecordModel createRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        RecordModel recordModel;
        // Exactly one constructor runs per call; e.g. type 0x0203 matches NUMBER and returns a
        // NumberRecordModel whose constructor reads row, column, format index and the double
        // value.
        switch (type)
        {
            case ARRAY:
                recordModel = new ArrayRecordModel(type, dataLength, streamModel);
                break;
            case BLANK:
                recordModel = new BlankRecordModel(type, dataLength, streamModel);
                break;
            // The BOF model reads version and substream type fields, which SimpleBiffModel uses to
            // tell the globals from sheet substreams.
            case BOF:
                recordModel = new BofRecordModel(type, dataLength, streamModel);
                break;
            case BOOKPOOL:
                recordModel = new BookpoolRecordModel(type, dataLength, streamModel);
                break;
            case BOOLERR:
                recordModel = new BoolerrRecordModel(type, dataLength, streamModel);
                break;
            // BOUNDSHEET yields the sheet name and the BOF offset that the workbook reader uses as
            // a lookup key.
            case BOUNDSHEET:
                recordModel = new BoundsheetRecordModel(type, dataLength, streamModel);
                break;
            // Unlike the skipping models, the CONTINUE constructor reads no payload, so the caller
            // must consume dataLength bytes itself.
            case CONTINUE:
                recordModel = new ContinueRecordModel(type, dataLength, streamModel);
                break;
            // DBCELL sizes its offset array from dataLength rather than skipping the payload
            // blindly.
            case DBCELL:
                recordModel = new DbcellRecordModel(type, dataLength, streamModel);
                break;
            case EOF:
                recordModel = new EofRecordModel(type, dataLength, streamModel);
                break;
            case EXTSST:
                recordModel = new ExtsstRecordModel(type, dataLength, streamModel);
                break;
            case FORMAT:
                recordModel = new FormatRecordModel(type, dataLength, streamModel);
                break;
            case FORMULA:
                recordModel = new FormulaRecordModel(type, dataLength, streamModel);
                break;
            case INDEX:
                recordModel = new IndexRecordModel(type, dataLength, streamModel);
                break;
            case LABEL:
                recordModel = new LabelRecordModel(type, dataLength, streamModel);
                break;
            // LABELSST carries only an index into the shared string table; the text is resolved by
            // the caller.
            case LABELSST:
                recordModel = new LabelsstRecordModel(type, dataLength, streamModel);
                break;
            case MULBLANK:
                recordModel = new MulblankRecordModel(type, dataLength, streamModel);
                break;
            case MULRK:
                recordModel = new MulrkRecordModel(type, dataLength, streamModel);
                break;
            case NUMBER:
                recordModel = new NumberRecordModel(type, dataLength, streamModel);
                break;
            case PALETTE:
                recordModel = new PaletteRecordModel(type, dataLength, streamModel);
                break;
            case RK:
                recordModel = new RkRecordModel(type, dataLength, streamModel);
                break;
            case ROW:
                recordModel = new RowRecordModel(type, dataLength, streamModel);
                break;
            case RSTRING:
                recordModel = new RstringRecordModel(type, dataLength, streamModel);
                break;
            // SST is kept by the workbook reader as the shared string table that later CONTINUE
            // payloads extend.
            case SST:
                recordModel = new SstRecordModel(type, dataLength, streamModel);
                break;
            case SHRFMLA:
                recordModel = new ShrfmlaRecordModel(type, dataLength, streamModel);
                break;
            case STRING:
                recordModel = new StringRecordModel(type, dataLength, streamModel);
                break;
            case STYLE:
                recordModel = new StyleRecordModel(type, dataLength, streamModel);
                break;
            case TXO:
                recordModel = new TxoRecordModel(type, dataLength, streamModel);
                break;
            case XF:
                recordModel = new XfRecordModel(type, dataLength, streamModel);
                break;
            // Any type not listed, e.g. 0x1234, gets a SimpleRecordModel rather than failing here.
            default:
                recordModel = new SimpleRecordModel(type, dataLength, streamModel);
                break;
        }

        // Never null, since every branch assigns a new model.
        return recordModel;
    }
}
