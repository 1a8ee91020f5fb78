/*
 * Reads a .sav statistics file into a table model. The file or URL handling comes from
 * FileURLDataSource, and loading hands a local file to SPSSTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.SPSSTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class SpssDataSource extends FileURLDataSource {
    /**
     * Type name reported by getType for this source.
     */
    static final String type = "spss";

    public SpssDataSource(File file) {
		super(file);
    }

    public SpssDataSource(URL url) {
		super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // SPSS files are read from files only: a URL is read from a temporary copy.
        SPSSTableModel tableModel = new SPSSTableModel(getLocalFile(".sav"));
        return tableModel;
    }
}
