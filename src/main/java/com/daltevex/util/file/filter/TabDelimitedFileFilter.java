/*
 * Matches tab-separated text by six extensions, plain and gzipped, with txt as the default. It
 * also matches the text/tab-separated-values content type, ignoring case.
 */
package com.daltevex.util.file.filter;

/*
* File filter.
*/
public class TabDelimitedFileFilter extends AbstractFileFilter {

    private static String[] extensions = new String[]{"txt", "tsv", "tab", "raw", "txt.gz", "tsv.gz"};

    public TabDelimitedFileFilter() {
    }

    public TabDelimitedFileFilter(boolean allowDirectories) {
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
        return "Text (Tab delimited)";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by exact class, not the inherited name comparison, so the directory flag
        // plays no part in it.
        return obj != null && getClass().equals(obj.getClass());
    }


    @Override
    public boolean acceptContentType(String contentType) {
        return "text/tab-separated-values".equalsIgnoreCase(contentType);
    }

}
