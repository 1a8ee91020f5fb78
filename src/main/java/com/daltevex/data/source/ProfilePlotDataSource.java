/*
 * Handles a ProfilePlot archive through its parent's logic, but additionally counts an entry named
 * ll-coords.xml as metadata.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public class ProfilePlotDataSource extends DaltevexDataSource {
    static final String type = "ProfilePlot";

    public ProfilePlotDataSource(final File file) {
        super(file);
    }

    public ProfilePlotDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    protected boolean isMeta(final ZipArchiveEntry entry) {
        // The name must match exactly, so the same file under a folder prefix in the archive is
        // not counted by this test.
        return super.isMeta(entry) ||
                "ll-coords.xml".equals(entry.getName());
    }

}
