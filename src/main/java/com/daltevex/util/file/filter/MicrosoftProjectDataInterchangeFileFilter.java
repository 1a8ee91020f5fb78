/*
 * Names Microsoft Project Data Interchange files; their default extension xml is the same one
 * XmlFileFilter returns.
 */
package com.daltevex.util.file.filter;

/**
 * Microsoft Project Data Interchange File Filter.
 * 
 *
 */
public class MicrosoftProjectDataInterchangeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "xml";
    }

    @Override
    public String getName() {
        return "Microsoft Project Data Interchange";
    }
}
