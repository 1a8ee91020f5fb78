package com.daltevex.data.source;

import com.daltevex.data.table.ProjectTableModel;
import com.daltevex.util.file.filter.MicrosoftProjectExchangeFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Microsoft Project Exchange File Source.
 */
public class MicrosoftProjectExchangeDataSource extends FileURLDataSource {

    static final String type = "MicrosoftProjectExchange";


    /**
     * An instance of the Microsoft Project Exchange DataSource.
     *
     * @param file the Microsoft Project Exchange file
     */
    public MicrosoftProjectExchangeDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectExchangeDataSource(URL url) {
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
            tableModel = new ProjectTableModel(bis, new MicrosoftProjectExchangeFileFilter());
        } finally {
            bis.close();
        }
        return tableModel;
    }

}
