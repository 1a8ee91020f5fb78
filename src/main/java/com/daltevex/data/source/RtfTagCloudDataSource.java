/*
 * Builds a tag-cloud table from an RTF file or URL: the content pane is checked, an input stream
 * opened, and TagCloudTableModel builds the table from that stream using an RTF file filter.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class RtfTagCloudDataSource extends FileURLDataSource {
    static final String type = "RTFTagCloud";

    public RtfTagCloudDataSource(final File file) {
        super(file);
    }

    public RtfTagCloudDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));

        final TagCloudTableModel tableModel;
        try {
            // The stream is closed as soon as this constructor returns, so the model has to read
            // everything it needs before then.
            tableModel = new TagCloudTableModel(bis, new RtfFileFilter());
        } finally {
            // The stream is closed once the model has been built from it, or if building fails.
            bis.close();
        }

        return tableModel;
    }

}
