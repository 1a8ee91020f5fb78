/*
 * Matches comma-separated files, plain or gzipped, by extension, and by the text/csv content type
 * ignoring case.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class CommaDelimitedFileFilter extends AbstractFileFilter {

    /**
     * Order matters: the first entry is the default extension, and the description lists both in
     * order, giving CSV (Comma delimited) (*.csv;*.csv.gz).
     */
    private static String[] extensions = new String[]{"csv", "csv.gz"};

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
        return "CSV (Comma delimited)";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        return "text/csv".equalsIgnoreCase(contentType);
    }
}
