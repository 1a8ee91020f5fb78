/*
 * Names Statpro Classic Excel workbooks, whose default extension xls is shared with other workbook
 * filters.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Statpro data.
 * 
 *
 */
public class StatproClassicExcelWorkbookFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "xls";
    }

    @Override
    public String getName() {
        return "Statpro Classic (Excel Workbook)";
    }
}
