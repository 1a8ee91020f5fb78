/*
 * Matches WebP images by the single webp extension, with no content type match.
 */
package com.daltevex.util.file.filter;

public class WebPFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "webp";
    }

    @Override
    public String getName() {
        return "Google WebP";
    }
}
