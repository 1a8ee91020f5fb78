/*
 * Holds the two header values every record model shares, record type and payload length, and
 * prints the type in hexadecimal, e.g. 0x203 as 203h.
 */
package com.daltevex.util.ole.biff.record;

public abstract class AbstractRecordModel implements RecordModel
{
    public AbstractRecordModel(int type, int dataLength)
    {
        this.type = type;
        this.dataLength = dataLength;
    }
    public int getType()
    {
        return type;
    }

    public int getDataLength()
    {
        return dataLength;
    }
    
    public String toString()
    {
        return this.getClass().getName() + "[type=" + Integer.toHexString(getType()) + "h,dataLength=" + getDataLength() + "]";
    }
    
    private int type;
    private int dataLength;
}
