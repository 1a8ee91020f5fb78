/*
 * Matches JSON files by the json extension, and by the application/json content type ignoring
 * case. Null or any other type gives false.
 */
package com.daltevex.util.file.filter;

public class JSONFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "json";
    }

    @Override
    public String getName() {
        return "JSON (JavaScript Object Notation)";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        return "application/json".equalsIgnoreCase(contentType);
    }
}
