/*
 * Decodes an EXTSST record's first short as dsst and skips the remaining payload.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class ExtsstRecordModel extends AbstractRecordModel
{
    public ExtsstRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        
        dsst = streamModel.getShort();
        // Skips dataLength minus the two bytes already read; e.g. 10 leaves 8 bytes to skip, and
        // below 2 nothing is skipped.
        for (int i=0; i<getDataLength()-2; i++) {
            streamModel.getByte();
        }
    }

    public int getDsst()
    {
        return dsst;
    }
    
    public String toString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + ",dsst=" + getDsst() + "]";
    }
    
    private int dsst;
}
