/*
 * Reads a table from the system clipboard, preferring an HTML flavor parsed as an HTML table and
 * falling back to tab-delimited plain text. Both load methods check the flavors and then call
 * getInputStream, which fetches the clipboard contents again and encodes the chosen text as UTF-8
 * bytes. Plain text goes through loadTableModel(Component, boolean), which builds a row-major
 * table and wraps it in a TreeMapTableModel when a column is empty. The source is not persisted,
 * because save and getDocument return null.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Document;

import org.jsoup.Jsoup;

/**
 * Reads data from the clipboard, possible sources include an Excel spreadsheet or another Java application.
 * </br>
 * If HTML is found in the clipboard, then the HTML code is interpreted as HTML table, one such
 * example is an HTML table in Google Chrome. HTML is only supported if the Clipboard objects supports
 * the DataFlavor "text/html".
 *
 */
public class ClipboardDataSource extends AbstractDataSource {

    private final Clipboard clipboard;
    private final String defaultCharset;
    /**
     * Type map builders passed to the data reader; the array is empty when the one-argument
     * constructor is used.
     */
    private final TypemapModel.Builder[] builders;

    public ClipboardDataSource(final Clipboard clipboard, final String defaultCharset, TypemapModel.Builder... builders) {
        this.clipboard = clipboard;
        this.defaultCharset = defaultCharset;
        this.builders = builders;
    }

    public ClipboardDataSource(final Clipboard clipboard) {
        // Uses UTF-8 as the default charset and no type map builders.
        this(clipboard, "UTF-8");
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        try {
            Transferable t = clipboard.getContents(null);

            // Constructing this flavor can throw ClassNotFoundException, which is wrapped as an
            // IOException below, along with unsupported flavor errors.
            DataFlavor htmlFlavor = new DataFlavor(
                    "text/html;class=java.lang.String");
            if (t.isDataFlavorSupported(htmlFlavor)) {
                final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
                // The HTML was encoded as UTF-8 in getInputStream, so it is decoded with the same
                // charset here.
                final TableModel tableModel = HTMLTableDataSource.parseHtmlTable(Jsoup.parse(bis, "UTF-8", ""));
                bis.close();
                return tableModel;
            } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                // Plain text is auto converted when it is loaded as a table model.
                return loadTableModel(contentPane, true);
            }
        } catch (UnsupportedFlavorException e) {
            throw new IOException(e);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }

        // Reached when the clipboard offers neither HTML nor plain text, so callers must handle a
        // null table.
        return null;
    }

    /**
     * Mirrors loadTableModel, but plain text is read without auto conversion, and both results are
     * wrapped in a DefaultDataFrame.
     */
    @Override
    public MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException {
        try {
            Transferable t = clipboard.getContents(null);

            DataFlavor htmlFlavor = new DataFlavor(
                    "text/html;class=java.lang.String");
            if (t.isDataFlavorSupported(htmlFlavor)) {
                final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
                final TableModel tableModel = HTMLTableDataSource.parseHtmlTable(Jsoup.parse(bis, "UTF-8", ""));
                bis.close();
                return new DefaultDataFrame<>(tableModel, true);
            } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return new DefaultDataFrame<>(loadTableModel(contentPane, false), true);
            }
        } catch (UnsupportedFlavorException e) {
            throw new IOException(e);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }

        return null;
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }

    public static final String type = "Clipboard";

    /**
     * Returning null makes AbstractDataSource.save skip appending anything to the root element.
     */
    @Override
    public Element save(final File file, final ElementFactory elementFactory) {
        return null;
    }

    /**
     * Returns null when neither flavor is available; the HTML check comes first, so rich clipboard
     * content wins over its plain text form.
     */
    BufferedInputStream getInputStream(Component contentPane) throws IOException, UnsupportedFlavorException, ClassNotFoundException {
        final Transferable t = clipboard.getContents(null);

        DataFlavor htmlFlavor = new DataFlavor(
                "text/html;class=java.lang.String");

        if (t.isDataFlavorSupported(htmlFlavor)) {
            // the clipboard contains HTML
            String html = (String) t.getTransferData(htmlFlavor);
            return new BufferedInputStream(new ByteArrayInputStream(html.getBytes("UTF-8")));

        } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // read string
            String text = (String) t.getTransferData(DataFlavor.stringFlavor);
            return new BufferedInputStream(new ByteArrayInputStream(text.getBytes("UTF-8")));
        }
        return null;
    }

    public TableModel loadTableModel(Component contentPane, boolean autoConvert) throws IOException, SQLException, UnsupportedFlavorException, ClassNotFoundException {

        final BufferedInputStream bis = getInputStream(checkContentPane(contentPane));

        // The bytes were written as UTF-8 by getInputStream; the configured default charset is
        // given to CharsetToolkit when it builds the reader.
        final BufferedReader reader = new CharsetToolkit(bis, Charset.forName(defaultCharset)).getReader();
        // Uses a tab-delimited tokenizer, the format in which spreadsheet cells are copied as
        // plain text.
        PerfectDataReader dataReader = new PerfectDataReader(reader, TokenizerFactory.getTabDelimitedInstance(), true, false, "String", 0, Integer.MAX_VALUE, 1, DefaultTypemapModel.getInstance(), builders);
        TableModel tableModel = new RowMajorTableModel(dataReader, autoConvert);
        bis.close();

        // Tables with an empty column are rewrapped in a TreeMapTableModel; others are returned as
        // read.
        if (TreeMapTableModel.containsEmptyColumn(tableModel)) {
            tableModel = new TreeMapTableModel(tableModel);
        }

        return tableModel;
    }

}
