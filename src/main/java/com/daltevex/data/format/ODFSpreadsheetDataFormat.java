package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ODFSpreadsheetDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ODFSpreadsheetFileFilter;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import nu.xom.Element;

/**
 * {@link DataFormat} for {@link ODFSpreadsheetDataSource}s.
 */
public class ODFSpreadsheetDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.ODFSpreadsheetDataSource}
     */
    static final String type = "ODFSpreadsheet";

    static final AbstractFileFilter fileFilter = new ODFSpreadsheetFileFilter();

    /**
     * Resolves the source from the "url" attribute, else from an existing "relativePath"
     * or "absolutePath", else from "path", reading the sheet named by "sheet".
     */
    @Override
    public DataSource getDataSource(Element configElement) throws IOException {
        final String type = configElement.getAttributeValue("type");
        // May be null when the attribute is absent; it is passed on unchanged to whichever source
        // is built.
        final String sheetName = configElement.getAttributeValue("sheet");

        // "url" wins outright: if present, the path attributes are ignored. A malformed value
        // throws MalformedURLException, which is an IOException.
        final String name = configElement.getAttributeValue("url");
        if (name != null) {
            URL url = new URL(name);
            return getDataSource(url, sheetName);
        }

        final String relativePath = configElement.getAttributeValue("relativePath");
        // A relative path resolves against the process working directory. It is used only if that
        // file exists; otherwise "absolutePath" is tried next.
        if (relativePath != null) {
            File file = new File(relativePath);
            if (file.exists()) {
                return getDataSource(file, sheetName);
            }
        }

        final String absolutePath = configElement.getAttributeValue("absolutePath");
        // Used only if the file exists; otherwise falls through to "path".
        if (absolutePath != null) {
            File file = new File(absolutePath);
            if (file.exists()) {
                return getDataSource(file, sheetName);
            }
        }

        // Last resort with no existence check. If "path" is absent too, the File constructor
        // throws NullPointerException.
        final String path = configElement.getAttributeValue("path");
        File file = new File(path);
        return getDataSource(file, sheetName);
    }

    @Override
    public String getType() {
        return ODFSpreadsheetDataFormat.type;
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * @param file Source file
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(File file) {
        return new ODFSpreadsheetDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        return new ODFSpreadsheetDataSource(url);
    }

    /**
     * @param file Source file
     * @param sheetName Name of the sheet to read data from.
     * @return New DataSource
     */
    public DataSource getDataSource(File file, String sheetName) {
        return new ODFSpreadsheetDataSource(file, sheetName);
    }

    /**
     * @param url Source url
     * @param sheetName Name of the sheet to read data from.
     * @return New DataSource
     */
    public DataSource getDataSource(URL url, String sheetName) {
        return new ODFSpreadsheetDataSource(url, sheetName);
    }
}
