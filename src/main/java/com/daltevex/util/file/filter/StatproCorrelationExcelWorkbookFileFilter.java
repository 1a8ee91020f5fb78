package com.daltevex.util.file.filter;

/**
 * File filter for Statpro data.
 * 
 *
 */
public class StatproCorrelationExcelWorkbookFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Shares xls with the Classic and Daltevex workbook filters.
        return "xls";
    }

    @Override
    public String getName() {
        return "Statpro Correlation (Excel Workbook)";
    }
}
