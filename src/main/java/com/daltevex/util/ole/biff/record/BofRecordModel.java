/*
 * Decodes a BOF record, the start of a substream, by reading six fields in order: version,
 * substream type, build, year, and two integer fields. SimpleBiffModel reads dt to tell the
 * workbook globals from a sheet.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class BofRecordModel extends AbstractRecordModel
{
    public BofRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        
        // Field order matters, since each read advances the shared stream.
        vers = streamModel.getShort();
        dt = streamModel.getShort();
        rupBuild = streamModel.getShort();
        rupYear = streamModel.getShort();
        bfh = streamModel.getInteger();
        sfo = streamModel.getInteger();
   }

    public int getVers()
    {
        return vers;
    }

    /**
     * SimpleBiffModel expects 0x05 for the globals substream and collects cells only when this is
     * 0x10.
     */
    public int getDt()
    {
        return dt;
    }

    public int getRupBuild()
    {
        return rupBuild;
    }

    public int getRupYear()
    {
        return rupYear;
    }

    public int getBfh()
    {
        return bfh;
    }

    public int getSfo()
    {
        return sfo;
    }

    public String toString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + ",vers=" + getVers() + ",dt=" + getDt() + ",rupBuild="
        + getRupBuild() + ",rupYear=" + getRupYear() + ",bfh=" + getBfh() + ",sfo=" + getSfo() + "]";
    }
    
    private int vers;
    private int dt;
    private int rupBuild;
    private int rupYear;
    private int bfh;
    private int sfo;
}
