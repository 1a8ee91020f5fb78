/*
 * Holds the fields of a row record, read straight from the stream when the record is built. The
 * constructor performs eight short reads in a fixed order and keeps each value as is, and the
 * getters and toString only report what was read.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class RowRecordModel extends AbstractRecordModel {

    private int rw;
    private int colMic;
    private int colMac;
    private int miyRw;
    private int irwMac;
    private int reserved;
    private int grbit;
    private int ixfe;

    /**
     * Fields are assigned in stream order, so reordering these reads would shift every later value
     * into the wrong field. Exactly eight reads happen whatever dataLength says.
     */
    public RowRecordModel(int type, int dataLength, OleInputStream streamModel) {
        super(type, dataLength);

        rw = streamModel.getShort();
        colMic = streamModel.getShort();
        colMac = streamModel.getShort();
        miyRw = streamModel.getShort();
        irwMac = streamModel.getShort();
        reserved = streamModel.getShort();
        grbit = streamModel.getShort();
        ixfe = streamModel.getShort();
    }

    public int getRw() {
        return rw;
    }

    public int getColMic() {
        return colMic;
    }

    public int getColMac() {
        return colMac;
    }

    public int getMiyRw() {
        return miyRw;
    }

    public int getIrwMac() {
        return irwMac;
    }

    public int getReserved() {
        return reserved;
    }

    public int getGrbit() {
        return grbit;
    }

    public int getIxfe() {
        return ixfe;
    }

    /**
     * The type is printed in hex with a trailing "h", followed by the length and all eight fields.
     */
    public String toString() {
        return getClass().getName()+"["
                +"type="+Integer.toHexString(getType())+"h"
                +",dataLength="+getDataLength()
                +",rw="+getRw()
                +",colMic="+getColMic()
                +",colMac="+getColMac()
                +",miyRw="+getMiyRw()
                +",irwMac="+getIrwMac()
                +",reserved="+getReserved()
                +",grbit="+getGrbit()
                +",ixfe="+getIxfe()
                +"]";
    }

}
