package com.daltevex.data.source;

import com.daltevex.data.table.ProjectTableModel;
import com.daltevex.util.file.filter.MicrosoftProjectFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Microsoft Project File Source.
 */
public class MicrosoftProjectDataSource extends FileURLDataSource {

    static final String type = "MicrosoftProjectDataSource";

    /**
     * An instance of the Microsoft Project DataSource.
     *
     * @param file the Microsoft Project file
     */
    public MicrosoftProjectDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectDataSource(URL url) {
        super(url);
    }


    /**
     * @return the type of the source.
     * @see DataSourceFactory
     */

    public String getType() {
        return type;
    }

    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        ProjectTableModel tableModel;
        try {
            tableModel = new ProjectTableModel(bis, new MicrosoftProjectFileFilter());
        } finally {
            bis.close();
        }
        return tableModel;
    }

}
