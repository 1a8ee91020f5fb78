/*
 * Decodes a DBCELL record: one integer read first, then the rest of the payload as an array of
 * short values.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class DbcellRecordModel extends AbstractRecordModel
{
    public DbcellRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);

        dbRtrw = streamModel.getInteger();
        // Two bytes per entry after the leading integer: dataLength 12 gives (12-4)/2 = 4 entries,
        // while dataLength 2 gives -1, clamped to 0.
        rgdb = new int[Math.max(0, (getDataLength() - 4)/2)];
        for (int i=0; i<rgdb.length; i++) {
            rgdb[i] = streamModel.getShort();
        }
    }
    
    public int getDbRtrw()
    {
        return dbRtrw;
    }
    
    public int getRgdb(int index)
    {
        return rgdb[index];
    }
    public int getRgdbCount()
    {
        return rgdb.length;
    }

    public String getString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + ",dbRtrw=" + getDbRtrw() + ",rgdbCountc=" + getRgdbCount() + "]";
    }

    private int dbRtrw;
    private int[] rgdb;
}
