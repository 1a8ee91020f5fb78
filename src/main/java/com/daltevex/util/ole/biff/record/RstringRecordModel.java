/*
 * Consumes a record's whole payload byte by byte and keeps only its type and length.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class RstringRecordModel extends AbstractRecordModel {

    public RstringRecordModel(int type, int dataLength, OleInputStream streamModel) {
        super(type, dataLength);
        for (int i=0; i<getDataLength(); i++) streamModel.getByte();
    }
}
