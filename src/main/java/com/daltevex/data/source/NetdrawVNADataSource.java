/*
 * Reads a VNA file as two tables taken in sequence from one reader: the node section up to the
 * "*Tie data" marker, then the tie section up to the end of the file. The node table is stored as
 * the data frame "nodes", while the tie table becomes the main frame and is the table returned.
 * Both loadTableModel and loadDataSourceContent call load, which also sets the content field.
 */
package com.daltevex.data.source;

import com.daltevex.data.TableModelDataFrame;
import com.daltevex.data.reader.CharMatcher;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.SingleCharMatcher;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.molap.persistence.DataSourceContent;
import com.daltevex.molap.persistence.DataSourceContentBuilder;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Reads Netdraw VNA files: a table of nodes followed by a table of ties.
 */
public class NetdrawVNADataSource extends FileURLDataSource {

    static final String type = "NetdrawVNA";

    /**
     * Set by each successful load; holds both the "nodes" frame and the tie frame.
     */
    private DataSourceContent dataSourceContent;

    public NetdrawVNADataSource(File file) {
        super(file);
    }

    public NetdrawVNADataSource(URL url) {
        super(url);
    }

    public String getType() {
        return type;
    }

    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // Values are always converted automatically when loaded through this entry point.
        TableModel tableModel = load(contentPane, true);
        return tableModel;
    }

    public TableModel load(final Component contentPane, boolean autoConvert) throws IOException {
        DataSourceContentBuilder dataSourceContentBuilder = new DataSourceContentBuilder();

        BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        TableModel edgesTableModel;
        try {
            // Both readers below share this one reader, so the tie table starts where the node
            // table stopped.
            BufferedReader reader = new CharsetToolkit(bis, Charset.forName("UTF-8")).getReader();

            // The line before the node table is discarded, so the node reader starts at the table
            // itself.
            reader.readLine();   // Skip the first line

            // Nodes are read until the "*Tie data" marker
            PerfectDataReader dataReader = new PerfectDataReader(
                    reader,
                    new TokenizerFactory(CharMatcher.getDoubleQuoteMatcher(), "*Tie data", new SingleCharMatcher(' ')),
                    true, false,
                    "String");
            dataReader.setFileLoader(getFileLoader());
            // The node table must be fully built here before the tie reader is created, since both
            // consume the same reader in order.
            TableModel tableModel = new RowMajorTableModel(dataReader, autoConvert);
            TableModelDataFrame dataFrame = new TableModelDataFrame(tableModel);
            dataSourceContentBuilder.addDataFrame("nodes", dataFrame);

            PerfectDataReader edgesDataReader = new PerfectDataReader(
                    reader,
                    new TokenizerFactory(CharMatcher.getDoubleQuoteMatcher(), null, new SingleCharMatcher(' ')),
                    true, false,
                    "String");
            edgesDataReader.setFileLoader(getFileLoader());
            edgesTableModel = new RowMajorTableModel(edgesDataReader, autoConvert);
            TableModelDataFrame edgesDataFrame = new TableModelDataFrame(edgesTableModel);
            // The tie table is the main frame, matching the table load returns.
            dataSourceContentBuilder.setDataFrame(edgesDataFrame);

        } finally {
            bis.close();
        }

        // Built only when both tables were read; an exception leaves the previous content in
        // place.
        dataSourceContent = dataSourceContentBuilder.build();

        return edgesTableModel;
    }

    @Override
    public DataSourceContent loadDataSourceContent(Component contentPane) throws IOException {
        // Re-reads the whole file each time and discards the returned table.
        load(contentPane, true);
        return dataSourceContent;
    }
}
