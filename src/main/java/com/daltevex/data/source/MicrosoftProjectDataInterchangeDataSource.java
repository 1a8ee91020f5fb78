package com.daltevex.data.source;

import com.daltevex.data.table.ProjectTableModel;
import com.daltevex.util.file.filter.MicrosoftProjectDataInterchangeFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Microsoft Project Data Interchange File Source.
 */
public class MicrosoftProjectDataInterchangeDataSource extends FileURLDataSource {

    static final String type = "MicrosoftProjectDataInterchange";

    /**
     * An instance of the Microsoft Project Data Interchange File DataSource.
     *
     * @param file the Microsoft Project Data Interchange file
     */
    public MicrosoftProjectDataInterchangeDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectDataInterchangeDataSource(URL url) {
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
            tableModel = new ProjectTableModel(bis, new MicrosoftProjectDataInterchangeFileFilter());
        } finally {
            bis.close();
        }
        return tableModel;
    }

}
