/*
 * Reads comma-delimited text from a file or URL into a table model or a data frame. Both entry
 * points call load. The table path auto converts values and may wrap the result in a
 * TreeMapTableModel, while the data frame path does neither and wraps the raw table in a
 * DefaultDataFrame.
 */
package com.daltevex.data.source;

import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Reads comma delimited data.
 *
 */
public class CommaDelimitedDataSource extends FileURLDataSource {

    /**
     * Charset name handed to CharsetToolkit; the single-argument constructors use UTF-8.
     */
    private final String defaultCharset;

    public CommaDelimitedDataSource(final File file, final String defaultCharset) {
        super(file);
        this.defaultCharset = defaultCharset;
    }

    public CommaDelimitedDataSource(URL url, final String defaultCharset) {
        super(url);
        this.defaultCharset = defaultCharset;
    }

    public CommaDelimitedDataSource(final File file) {
        this(file, "UTF-8");
    }

    public CommaDelimitedDataSource(URL url) {
        this(url, "UTF-8");
    }

    static final String type = "CommaDelimited";

    public String getType() {
        return type;
    }

    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        final TableModel tableModel = load(contentPane, true, true);
        return tableModel;
    }

    public TableModel load(Component contentPane, boolean autoConvert, boolean treemap) throws IOException, SQLException {
        // A content pane one pixel wide or narrower is passed on as null.
        final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        TableModel tableModel;
        try {
            // Building the reader inside the try ensures the stream is closed even if the charset
            // name is unsupported or parsing fails.
            final PerfectDataReader dataReader = new PerfectDataReader(
                    new CharsetToolkit(bis, Charset.forName(defaultCharset)).getReader(),
                    TokenizerFactory.getCommaDelimitedInstance(), true, false, "String"
            );
            dataReader.setFileLoader(getFileLoader());

            tableModel = new RowMajorTableModel(dataReader, autoConvert);
        } finally {
            bis.close();
        }

        // The TreeMapTableModel wrap happens only when it is requested and some column is empty.
        if (treemap && TreeMapTableModel.containsEmptyColumn(tableModel)) {
            tableModel = new TreeMapTableModel(tableModel);
        }

        return tableModel;
    }

    public MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException {
        // Loads the raw, unconverted table without TreeMap wrapping before building the data
        // frame.
        final TableModel tableModel = load(contentPane, false, false);
        return new DefaultDataFrame<Integer, String, Object>(tableModel, true);
    }
}
