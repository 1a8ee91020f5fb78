/*
 * Ordered collection of row excluders with an init step that prepares them before a scan.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;

public interface CleaningModel {
    public void setDataModel(DataModel dataModel);

    public void addRowExcluder(RowExcluder rowExcluder);

    public RowExcluder getRowExcluder(int i);

    public int getRowExcluderCount();

    public void init();
}
