/*
 * Matches Excel workbooks by xls, xlsx or xlsm, and by either of two spreadsheet content types,
 * ignoring case.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class MicrosoftExcelFileFilter extends AbstractFileFilter {

    private String[] extensions = new String[]{"xls", "xlsx", "xlsm"};

    public MicrosoftExcelFileFilter() {
    }

    public MicrosoftExcelFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return extensions[0];
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    @Override
    public String getName() {
        // This name is the same as MicrosoftExcelXWorkbookFileFilter's, so the inherited
        // name-based equals treats the two filters as equal.
        return "Microsoft Excel Workbook";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        return "application/vnd.ms-excel".equalsIgnoreCase(contentType) || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(contentType);
    }
}
