/*
 * Matches Excel workbooks by the single xlsx extension. Its name equals
 * MicrosoftExcelFileFilter's, so the inherited equals treats the two filters as equal.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class MicrosoftExcelXWorkbookFileFilter extends AbstractFileFilter {

    public MicrosoftExcelXWorkbookFileFilter() {
    }

    public MicrosoftExcelXWorkbookFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "xlsx";
    }

    @Override
    public String getName() {
        return "Microsoft Excel Workbook";
    }

}
