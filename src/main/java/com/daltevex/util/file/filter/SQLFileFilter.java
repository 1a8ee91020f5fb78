/*
 * Matches SQL script files by the single sql extension. It is kept in a shared array that is both
 * the default and the full list.
 */
package com.daltevex.util.file.filter;

public class SQLFileFilter extends AbstractFileFilter {

    private static String[] extensions = new String[]{"sql"};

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
        return "SQL (Structured Query Language)";
    }
}
