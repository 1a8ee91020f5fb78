/*
 * Names Daltevex Excel workbooks with default extension xls, which the Statpro Classic and
 * Correlation workbook filters also return.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex Excel workbooks.
 * 
 *
 */
public class DaltevexExcelWorkbookFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "xls";
    }

    @Override
    public String getName() {
        return "Daltevex Excel Workbook";
    }
}
