/*
 * Reads a binary Excel workbook from the stream with Apache POI and uses only its first sheet. The
 * sheet is wrapped in SheetDataModel, then AutoTypeDataModel, then SimpleDataModel, and every
 * table query is forwarded to that outermost model. Read failures reach the caller as IOException
 * from the constructor.
 */
package com.daltevex.data.table;

import com.daltevex.data.AutoTypeDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.SheetDataModel;
import com.daltevex.data.SimpleDataModel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * @see DataModelTableModel
 */
public class ExcelTableModel extends AbstractTableModel {

    private DataModel dataModel;

    public ExcelTableModel(InputStream is) throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook(new POIFSFileSystem(is));
        dataModel = new SheetDataModel(wb.getSheetAt(0));
        dataModel = new SimpleDataModel(new AutoTypeDataModel(dataModel));
    }

    @Override public Class getColumnClass(int columnIndex) {
        return  dataModel.getColumnClass(columnIndex);
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override public String getColumnName(int columnIndex) {
        // A null column name from the data model throws NullPointerException here.
        return dataModel.getColumnName(columnIndex).toString();
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return dataModel.getValueAt(rowIndex, columnIndex);
    }
}
