/*
 * Decodes a BOUNDSHEET record: an integer sheet offset, a flags short, a character count, and a
 * sheet name of that length. The workbook reader keys its sheet table by lbPlyPos.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class BoundsheetRecordModel extends AbstractRecordModel
{
    public BoundsheetRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        
        lbPlyPos = streamModel.getInteger();
        grbit = streamModel.getShort();
        cch = streamModel.getShort();
        // The name's length comes from cch, read just before, not from dataLength.
        rgch = streamModel.getString(cch);
   }

    public int getLbPlyPos()
    {
        return lbPlyPos;
    }

    public int getGrbit()
    {
        return grbit;
    }

    public int getCch()
    {
        return cch;
    }

    public String getRgch()
    {
        return rgch;
    }

    public String toString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + ",lbPlyPos=" + getLbPlyPos() + ",grbit=" + getGrbit() + ",cch=" + getCch() + ",rgch=" + getRgch() + "]";
    }
    
    private int lbPlyPos;
    private int grbit;
    private int cch;
    private String rgch;
}
