/*
 * Decodes a NUMBER cell: row, column and format index shorts followed by a double. SimpleBiffModel
 * stores num at rw, col in the current sheet.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class NumberRecordModel extends AbstractRecordModel
{
    public NumberRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        
        rw = streamModel.getShort();
        col = streamModel.getShort();
        ixfe = streamModel.getShort();
        // The double comes last, so the three shorts must be read first for the value to line up.
        num = streamModel.getDouble();
    }

    public int getRw()
    {
        return rw;
    }

    public int getCol()
    {
        return col;
    }

    public int getIxfe()
    {
        return ixfe;
    }

    public double getNum()
    {
        return num;
    }

    public String toString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + ",rw=" + getRw() + ",col=" + getCol() + ",ixfe=" + getIxfe() + ",num=" + getNum() + "]";
    }
    
    private int rw;
    private int col;
    private int ixfe;
    private double num;
}
