/*
 * Ends a substream for SimpleBiffModel's loops; any payload bytes given by dataLength are skipped
 * so reading can continue.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class EofRecordModel extends AbstractRecordModel
{
    public EofRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        
        for (int i=0; i<getDataLength(); i++) {
            streamModel.getByte();
        }
    }
}
