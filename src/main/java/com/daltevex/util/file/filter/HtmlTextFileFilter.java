/*
 * Matches HTML files by html or htm under the name HTML text, with no content type match.
 */
package com.daltevex.util.file.filter;

public class HtmlTextFileFilter extends AbstractFileFilter {

    private static String[] extensions = new String[]{"html", "htm"};

    public HtmlTextFileFilter() {
    }

    public HtmlTextFileFilter(boolean allowDirectories) {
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
        return "HTML text";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by exact class rather than the inherited name comparison, so an instance of
        // a subclass is never equal to this filter.
        return obj != null && getClass().equals(obj.getClass());
    }
}
