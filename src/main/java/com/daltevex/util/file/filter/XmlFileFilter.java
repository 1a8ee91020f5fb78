/*
 * Names generic XML files; the Microsoft Project Data Interchange filter returns the same xml
 * extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for XML files.
 * 
 *
 */
public class XmlFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    @Override
    public String getName() {
        return "XML";
    }

}
