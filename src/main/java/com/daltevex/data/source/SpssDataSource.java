package com.daltevex.data.source;

import com.daltevex.data.table.SPSSTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class SpssDataSource extends FileURLDataSource {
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
        File file1 = file;
        if (file1 == null) {
            // SPSS files are read from files only: a URL is copied to a temporary file.
            file1 = File.createTempFile("spss", ".sav");
            file1.deleteOnExit();
            try (InputStream in = url.openStream()) {
                Files.copy(in, file1.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        SPSSTableModel tableModel = new SPSSTableModel(file1);
        return tableModel;
    }
}
