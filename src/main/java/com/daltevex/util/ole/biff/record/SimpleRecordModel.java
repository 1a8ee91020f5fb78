/*
 * Skips a record's payload and reports only its type and length, for records whose content is
 * never examined.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class SimpleRecordModel extends AbstractRecordModel {

    public SimpleRecordModel(int type, int dataLength, OleInputStream streamModel) {
        super(type, dataLength);
        for (int i=0; i<getDataLength(); i++) streamModel.getByte();
    }

    /**
     * Lists only type, in hex with an "h" suffix, and length, since nothing else is kept.
     */
    @Override
    public String toString() {
        return getClass().getName()+"["
                +"type="+Integer.toHexString(getType())+"h"
                +",dataLength="+getDataLength()
                +"]";
    }

}
