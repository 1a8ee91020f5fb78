/*
 * Builds the shared string list from the record's payload and from any continuation records passed
 * to process in stream order. The constructor reads the two totals and then strings, each a
 * character count, a flag byte and the characters. When a string runs past the end of the current
 * record, its readable part is kept in tmpString and count drops by the characters already read.
 * process resumes from that state and joins the parts before storing the whole string, so rgb
 * holds strings in the order they complete.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

import java.util.Vector;

public class SstRecordModel extends AbstractRecordModel {

    private int cstTotal;
    private int cstUnique;
    private Vector rgb = new Vector();
    /**
     * A string that was split across records, waiting for its remainder; null when no string is
     * pending.
     */
    private String tmpString;
    /**
     * Characters still to be read for the current string, carried over into process when a string
     * is split.
     */
    private int count;

    public SstRecordModel(int type, int dataLength, OleInputStream streamModel) {
        super(type, dataLength);

        // Start position, so consumed bytes can be measured against dataLength.
        int ap = streamModel.getReadCount();

        cstTotal = streamModel.getInteger();
        cstUnique = streamModel.getInteger();

        streamModel.getReadCount();

        tmpString = null;

        while (streamModel.getReadCount()-ap < dataLength) {

            count = streamModel.getShort() & 0xFFFF;
            int grbit = streamModel.getUnsignedByte();

            // Bit 0 of the flag selects two bytes per character instead of one.
            int cb = (grbit & 0x01) != 0 ? 2 : 1;
            // Example: count 10, two-byte characters and 12 bytes left gives 20 > 12, so 6
            // characters are read and count becomes 4 for the continuation.
            if ((streamModel.getReadCount()-ap)+count*cb > dataLength) {
                tmpString = streamModel.getString(grbit, (dataLength-((streamModel.getReadCount())-ap))/cb);
                count -= tmpString.length();
                continue;
            }

            String string = streamModel.getString(grbit, count);
            rgb.addElement(string);
        }
    }

    public int getCstTotal() {
        return cstTotal;
    }

    public int getCstUnique() {
        return cstUnique;
    }

    public String getRgb(int i) {
        if (i >= 0 && i < getRgbCount()) {
            return (String) rgb.get(i);
        }
        return null;
    }

    public int getRgbCount() {
        return rgb.size();
    }

    public void process(ContinueRecordModel continueRecordModel) {

        OleInputStream streamModel = continueRecordModel.getStreamModel();
        int ap = streamModel.getReadCount();
        int dataLength = continueRecordModel.getDataLength();

        while (streamModel.getReadCount()-ap < dataLength) {

            // A pending string has no new count, but it still begins with its own flag byte, so
            // its remaining characters may use a different width.
            if (tmpString == null) {
                count = streamModel.getShort() & 0xFFFF;
            }

            int grbit = streamModel.getUnsignedByte();
            int cb = (grbit & 0x01) != 0 ? 2 : 1;

            if ((streamModel.getReadCount()-ap)+count*cb > dataLength) {
                String part = streamModel.getString(grbit, (dataLength-((streamModel.getReadCount())-ap))/cb);
                // A string may span several continuations, so each readable part is appended to
                // the prefix.
                tmpString = (tmpString == null) ? part : tmpString+part;
                count -= part.length();
                continue;
            }

            String string = streamModel.getString(grbit, count);
            // The completed string is stored once, with its prefix, and the pending state is
            // cleared.
            if (tmpString != null) {
                string = tmpString+string;
                tmpString = null;
            }
            rgb.addElement(string);
        }

    }

    public String toString() {
        return getClass().getName()+"["
                +"type="+Integer.toHexString(getType())+"h"
                +",dataLength="+getDataLength()
                +",cstTotal="+getCstTotal()
                +",cstUnique="+getCstUnique()
                +",rgbCount="+getRgbCount()
                +"]";
    }

}
