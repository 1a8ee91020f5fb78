/*
 * Parses a TreeML stream from a file or URL into a TreeMLTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TreeMLTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class TreeMLDataSource extends FileURLDataSource {
    static final String type = "treeml";

    public TreeMLDataSource(File file) {
        super(file);
    }

    public TreeMLDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // The model is built inside the try, so the stream is closed afterwards in every case,
        // including a parse failure.
        BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        try {
            TreeMLTableModel tableModel = new TreeMLTableModel(bis);
            return tableModel;
        } finally {
            bis.close();
        }
    }
}
