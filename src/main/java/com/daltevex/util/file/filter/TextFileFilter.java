/*
 * Describes plain text files for the file filters: extension txt, given without its dot.
 */
package com.daltevex.util.file.filter;

/**
 * Plain text file filter.
 */
public class TextFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "txt";
    }

    @Override
    public String getName() {
        return "Text";
    }
}
