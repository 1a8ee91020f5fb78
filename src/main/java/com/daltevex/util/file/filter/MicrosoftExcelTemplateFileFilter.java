/*
 * Names Microsoft Excel template files, with xlt as the default extension, distinct from the xls
 * workbook filters.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Excel template files.
 * 
 *
 */
public class MicrosoftExcelTemplateFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "xlt";
    }
    
    @Override
    public String getName() {
        return "Microsoft Excel Template";
    }
}
