package com.daltevex.data.source;

import com.daltevex.data.table.SASTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * A data source for an SAS file.
 */
public class SASDataSource extends FileURLDataSource {
    static final String type = "sas";

    public SASDataSource(final File file) {
        super(file);
    }

    public SASDataSource(final URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(final Component contentPane) throws IOException, SQLException {
        // The table model reads a file: a URL is read from a temporary copy.
        final TableModel tableModel = new SASTableModel(getLocalFile(".sas7bdat"));

        return tableModel;
    }


}
