/*
 * Decodes a LABELSST cell: row, column and format index shorts, then an integer index into the
 * shared string table. SimpleBiffModel uses the row, column and index to place SST text in a
 * sheet.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class LabelsstRecordModel extends AbstractRecordModel
{
    public LabelsstRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        
        rw = streamModel.getShort();
        col = streamModel.getShort();
        ixfe = streamModel.getShort();
        // isst is read as an integer, not a short, and serves as the SST lookup index.
        isst = streamModel.getInteger();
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

    public int getIsst()
    {
        return isst;
    }
    
    public String toString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + ",rw=" + getRw() + ",col=" + getCol() + ",ixfe=" + getIxfe() + ",isst=" + getIsst() + "]";
    }
    
    private int rw;
    private int col;
    private int ixfe;
    private int isst;
}
