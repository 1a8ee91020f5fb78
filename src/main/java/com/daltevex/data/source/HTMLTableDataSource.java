/*
 * Loads an HTML page and hands the parsed document to parseHtmlTable, which reads the first table
 * into String columns for RowMajorTableModel. loadTableModel owns the stream and closes it in
 * finally, whether parsing succeeds or fails.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads the first table of an HTML page.
 */
public class HTMLTableDataSource extends FileURLDataSource {
    static final String type = "HTMLTable";

    public HTMLTableDataSource(File file) {
        super(file);
    }

    public HTMLTableDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        final TableModel tableModel;
        try {
            // A null charset lets jsoup detect the encoding. The base URI is the source URL when
            // there is one, else empty.
            tableModel = parseHtmlTable(Jsoup.parse(bis, null, url != null ? url.toExternalForm() : ""));
        } finally {
            bis.close();
        }
        return tableModel;
    }

    /**
     * The first table of the document as text columns: its first row names the columns, each
     * further row gives a row. Short rows are filled with nulls.
     *
     * @throws IOException if the document has no table
     */
    public static TableModel parseHtmlTable(Document document) throws IOException {
        final Element table = document.selectFirst("table");
        if (table == null) {
            throw new IOException("No table found");
        }
        final List<String[]> rows = new ArrayList<String[]>();
        int columnCount = 0;
        // select("tr") finds rows at any depth under the table, including rows of tables nested
        // inside it.
        for (Element tr : table.select("tr")) {
            // The child combinator takes only this row's own cells, so a nested table's cells are
            // not counted into the row that holds it.
            final Elements cells = tr.select("> th, > td");
            final String[] row = new String[cells.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cells.get(i).text();
            }
            // The width is the longest row: rows of 2, 3 and 1 cells give 3 columns.
            columnCount = Math.max(columnCount, row.length);
            rows.add(row);
        }

        final String[] names = new String[columnCount];
        final Class[] classes = new Class[columnCount];
        Arrays.fill(classes, String.class);
        // The header row is not a data row, hence one fewer row. Math.max keeps the size at 0, not
        // -1, for a table without any tr.
        final Object[][] objects = new Object[Math.max(0, rows.size() - 1)][];
        for (int r = 0; r < rows.size(); r++) {
            // copyOf pads short rows with null and, since columnCount is the maximum, never cuts a
            // row. A short header row therefore leaves null column names.
            final String[] row = Arrays.copyOf(rows.get(r), columnCount);
            if (r == 0) {
                System.arraycopy(row, 0, names, 0, columnCount);
            } else {
                objects[r - 1] = row;
            }
        }
        return new RowMajorTableModel(names, classes, objects);
    }
}
