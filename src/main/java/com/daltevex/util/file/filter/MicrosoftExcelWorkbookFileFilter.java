/*
 * Matches Excel workbooks by the single xls extension. The optional constructor flag decides
 * whether directories also pass accept(File).
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class MicrosoftExcelWorkbookFileFilter extends AbstractFileFilter {

    public MicrosoftExcelWorkbookFileFilter() {
    }

    public MicrosoftExcelWorkbookFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "xls";
    }

    @Override
    public String getName() {
        return "Microsoft Excel 97-2004 Workbook";
    }

}
