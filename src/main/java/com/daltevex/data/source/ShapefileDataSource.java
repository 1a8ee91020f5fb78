/*
 * Opens a shapefile as a table model by passing a URL to ShapefileTableModel, which does the
 * reading itself; no stream is opened here.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ShapefileTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * A data source for shape files.
 */
public class ShapefileDataSource extends FileURLDataSource {
    static final String type = "shapefile";

    public ShapefileDataSource(final File file) {
        super(file);
    }

    public ShapefileDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        final URL url;
        // A URL set at construction takes priority; otherwise the file is turned into a file URL,
        // and a MalformedURLException from that is an IOException this method declares.
        if (this.url != null) {
            url = this.url;
        } else {
            url = this.file.toURI().toURL();
        }

        final ShapefileTableModel tableModel = new ShapefileTableModel(url);

        return tableModel;
    }


}
