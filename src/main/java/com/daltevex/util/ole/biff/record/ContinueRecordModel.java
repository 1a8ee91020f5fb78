/*
 * Marks a CONTINUE record without reading it; the stream is kept so the SST model can read the
 * continuation, and otherwise callers skip dataLength bytes.
 */
package com.daltevex.util.ole.biff.record;

import com.daltevex.util.ole.OleInputStream;

public class ContinueRecordModel extends AbstractRecordModel
{
    public ContinueRecordModel(int type, int dataLength, OleInputStream streamModel)
    {
        super(type, dataLength);
        this.streamModel = streamModel;
    }

    protected OleInputStream getStreamModel()
    {
        return streamModel;
    }
   
    private OleInputStream streamModel;
}
