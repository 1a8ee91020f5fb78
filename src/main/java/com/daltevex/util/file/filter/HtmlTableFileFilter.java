/*
 * Matches HTML files by html or htm, and by content type.
 */
package com.daltevex.util.file.filter;

public class HtmlTableFileFilter extends AbstractFileFilter {

    private static String[] extensions = new String[]{"html", "htm"};

    public HtmlTableFileFilter() {
    }

    public HtmlTableFileFilter(boolean allowDirectories) {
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
        return "HTML table";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        // This is a case-sensitive prefix check, so a type with a parameter such as text/html;
        // charset=UTF-8 is also accepted.
        return contentType != null && contentType.startsWith("text/html");
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by exact class, so this filter and HtmlTextFileFilter, which share
        // extensions, stay distinct, and a subclass never equals this filter.
        return obj != null && getClass().equals(obj.getClass());
    }

}
