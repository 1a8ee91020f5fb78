/*
 * Loads a local file or URL into a Swing table by checking its first bytes against three
 * signatures, in order: a zip archive, a gzip stream holding one serialized object, or an XML
 * descriptor that names another data source; anything else is read as tab-delimited text. In the
 * zip case entries are read in archive order: datasource.ser, datasource.csv or datasource.txt
 * supply the primary table, other .ser, .csv and .txt entries become named extra data frames, and
 * the entry named after the type plus ".xml" is parsed as the document. loadTableModel leaves the
 * table, document, original data source and built DataSourceContent in fields, which getDocument,
 * getOriginalDataSource and loadDataSourceContent then return.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.DataModelDataFrame;
import com.daltevex.data.TableModelDataFrame;
import com.daltevex.data.dataframe.DataFrameTableModel;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.reader.URLResourceLoader;
import com.daltevex.data.serial.DaltevexObjectInputStream;
import com.daltevex.data.source.zip.ExtendedZipArchiveInputStream;
import com.daltevex.data.source.zip.PasswordProvider;
import com.daltevex.data.source.zip.SwingPasswordProvider;
import com.daltevex.data.table.DataModelTableModel;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.persistence.DataSourceContent;
import com.daltevex.molap.persistence.DataSourceContentBuilder;
import com.daltevex.util.file.CharsetToolkit;
import com.daltevex.util.logging.SwingLogging;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.AccessControlException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.swing.table.TableModel;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * Abstract Daltevex Data Source.
 */
public abstract class DaltevexDataSource extends FileURLDataSource {
    /**
     * Primary table of the last loadTableModel call. In the zip branch it also decides, while
     * entries are scanned, whether a datasource.csv or datasource.txt entry is taken as the
     * primary table or only as an extra frame.
     */
    private TableModel tableModel;
    /**
     * Parsed metadata entry or XML descriptor; stays null when neither is found or parsing fails.
     */
    private Document doc;
    /**
     * Built by DataSourceFactory from the document root; when non-null it takes precedence over
     * the superclass result in getOriginalDataSource.
     */
    private DataSource originalDataSource;
    private PasswordProvider passwordProvider;
    /**
     * Set only at the end of a successful loadTableModel, so a failed load leaves the previous
     * value in place.
     */
    private DataSourceContent dataSourceContent;

    /**
     * Creates a Daltevex data source.
     *
     * @param file a local file
     */
    public DaltevexDataSource(final File file) {
        super(file);
    }

    /**
     * Creates a Daltevex data source.
     *
     * @param url url pointing to a remote file
     */
    public DaltevexDataSource(final URL url) {
        super(url);
    }

    /**
     * Returns the primary table and, as a side effect, fills every field above; throws IOException
     * rather than returning null when no primary table could be read.
     */
    public TableModel loadTableModel(Component contentPane) throws IOException, java.sql.SQLException {
        DataSourceContentBuilder dataSourceContentBuilder = new DataSourceContentBuilder();

        // A BufferedInputStream is needed here because the signature check relies on mark and
        // reset.
        BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        try {
            // The mark covers the four bytes read next, so reset can rewind and each branch's
            // parser sees the file from its first byte.
            bis.mark(4);
            // Signatures compared below: zip and XML against four bytes, gzip against three.
            byte[] zipmagic = new byte[]{0x50, 0x4b, 0x3, 0x4};
            byte[] gzipmagic = new byte[]{0x1f, (byte) 0x8b, 0x8};
            byte[] xmlmagic = new byte[]{0x3c, 0x3f, 0x78, 0x6d};
            byte[] magic4 = new byte[4];
            // A file shorter than four bytes leaves the trailing slots zero; none of the
            // signatures contains a zero byte, so such a file never matches and falls through to
            // the text branch.
            bis.read(magic4);
            byte[] magic3 = new byte[3];
            // The gzip signature is three bytes long, so only the first three bytes are compared
            // for it.
            System.arraycopy(magic4, 0, magic3, 0, magic3.length);
            bis.reset();
            // Zip archive: each entry is consumed in turn through zin by whichever reader handles
            // it.
            if (Arrays.equals(zipmagic, magic4)) {   // daltevex format
                // A local provider is created for each load and disposed both when reading fails
                // with IOException and after the entry loop finishes.
                PasswordProvider passwordProvider = new SwingPasswordProvider(
                        checkContentPane(contentPane));
                ExtendedZipArchiveInputStream zin = new ExtendedZipArchiveInputStream(bis, passwordProvider);

                // Non-validating XOM builder, reused for every metadata entry in the archive.
                Builder builder = new Builder(false);
                Document document = null;
                ZipArchiveEntry entry;

                try {
                    // Entry order matters: a datasource.csv met while no primary table exists
                    // becomes primary, yet a later datasource.ser still replaces it.
                    while ((entry = zin.getNextZipEntry()) != null) {
                        // Unlike the .csv and .txt cases this one is not guarded by tableModel
                        // being null, so a serialized primary table always wins.
                        if ("datasource.ser".equals(entry.getName())) {
                            ObjectInputStream oin = new DaltevexObjectInputStream(zin);
                            Object object = null;
                            try {
                                object = oin.readObject();
                            } catch (ClassNotFoundException e) {
                                // The failure is reported and object stays null, which falls into
                                // the last case below.
                                SwingLogging.getInstance().process(contentPane, e);
                            }
                            // The instanceof tests run in this order, so an object that is both a
                            // DataModel and a TableModel is wrapped as a DataModel.
                            if (object instanceof DataModel) {
                                tableModel = new DataModelTableModel((DataModel) object);
                                dataSourceContentBuilder.setDataFrame(new DataModelDataFrame((DataModel) object));
                            } else if (object instanceof TableModel) {
                                tableModel = (TableModel) object;
                                dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));
                            } else if (object instanceof DataFrame) {
                                DataFrame dataFrame = (DataFrame) object;
                                tableModel = new DataFrameTableModel(dataFrame);
                                dataSourceContentBuilder.setDataFrame(dataFrame);
                            } else {
                                // Clearing the table lets a later datasource.csv or datasource.txt
                                // become primary; if none follows, the method ends with
                                // IOException.
                                tableModel = null;
                            }
                        } else if ((tableModel == null) && "datasource.csv".equals(entry.getName())) {
                            BufferedInputStream inputStream = new BufferedInputStream(zin);

                            // The text is decoded through CharsetToolkit with UTF-8 supplied, then
                            // split on commas.
                            PerfectDataReader dataReader = new PerfectDataReader(
                                    new CharsetToolkit(inputStream, Charset.forName("UTF-8")).getReader(),
                                    TokenizerFactory.getCommaDelimitedInstance(),
                                    true, false,
                                    "String");
                            dataReader.setFileLoader(getFileLoader());
                            tableModel = new RowMajorTableModel(dataReader, true);
                            dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));

                            // Positions the archive stream at the next entry header, skipping
                            // whatever the reader left unread.
                            zin.closeEntry();
                        } else if ((tableModel == null) && "datasource.txt".equals(entry.getName())) {
                            BufferedInputStream inputStream = new BufferedInputStream(zin);
                            BufferedReader reader = new CharsetToolkit(inputStream, Charset.forName("UTF-8")).getReader();

                            // Same as the CSV case but split on tabs, with the typemap passed to
                            // the reader.
                            PerfectDataReader dataReader =
                                    new PerfectDataReader(reader,
                                            TokenizerFactory.getTabDelimitedInstance(), true, false, "String",
                                            0, Integer.MAX_VALUE, 1, DefaultTypemapModel.getInstance());
                            dataReader.setFileLoader(getFileLoader());
                            tableModel = new RowMajorTableModel(dataReader, true);
                            dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));

                            zin.closeEntry();
                        } else if (isMeta(entry)) {
                            try {
                                document = builder.build(zin);
                            } catch (ParsingException e) {
                                // A parse failure is only printed; document keeps its earlier
                                // value, so no original data source is built from a broken entry.
                                e.printStackTrace();  // parsing error
                            } catch (IOException e) {
                                e.printStackTrace();  // parsing error
                            }
                        } else if (entry.getName().endsWith(".ser")) {
                            ObjectInputStream oin = new DaltevexObjectInputStream(zin);
                            Object object = null;
                            try {
                                object = oin.readObject();
                            } catch (ClassNotFoundException e) {
                                SwingLogging.getInstance().process(contentPane, e);
                            }

                            // The name keeps any directory part and cuts at the last ".ser":
                            // "data/sales.ser" gives "data/sales", "a.ser.ser" gives "a.ser".
                            String name = entry.getName().substring(0, entry.getName().lastIndexOf(".ser"));
                            if (object instanceof DataModel) {
                                dataSourceContentBuilder.addDataFrame(name, new DataModelDataFrame((DataModel) object));
                            } else if (object instanceof TableModel) {
                                dataSourceContentBuilder.addDataFrame(name, new TableModelDataFrame((TableModel) object));
                            } else if (object instanceof DataFrame) {
                                DataFrame dataFrame = (DataFrame) object;
                                dataSourceContentBuilder.addDataFrame(name, dataFrame);
                            }
                        } else if (entry.getName().endsWith(".csv")) {
                            // Extra CSV frames are named the same way, with ".csv" removed.
                            BufferedInputStream inputStream = new BufferedInputStream(zin);

                            PerfectDataReader dataReader = new PerfectDataReader(
                                    new CharsetToolkit(inputStream, Charset.forName("UTF-8")).getReader(),
                                    TokenizerFactory.getCommaDelimitedInstance(),
                                    true, false,
                                    "String");
                            dataReader.setFileLoader(getFileLoader());
                            TableModel tableModel = new RowMajorTableModel(dataReader, true);
                            dataSourceContentBuilder.addDataFrame(entry.getName().substring(0, entry.getName().lastIndexOf(".csv")),
                                    new TableModelDataFrame(tableModel));

                            zin.closeEntry();
                        } else if (entry.getName().endsWith(".txt")) {
                            BufferedInputStream inputStream = new BufferedInputStream(zin);
                            BufferedReader reader = new CharsetToolkit(inputStream, Charset.forName("UTF-8")).getReader();

                            PerfectDataReader dataReader =
                                    new PerfectDataReader(reader,
                                            TokenizerFactory.getTabDelimitedInstance(), true, false, "String",
                                            0, Integer.MAX_VALUE, 1, DefaultTypemapModel.getInstance());
                            dataReader.setFileLoader(getFileLoader());
                            TableModel tableModel = new RowMajorTableModel(dataReader, true);
                            dataSourceContentBuilder.addDataFrame(entry.getName().substring(0, entry.getName().lastIndexOf(".txt")),
                                    new TableModelDataFrame(tableModel));

                            zin.closeEntry();
                        } else {
                            zin.closeEntry();
                        }
                    }
                } catch (IOException e) {
                    // The provider is released before the exception propagates; the outer finally
                    // still closes the stream.
                    passwordProvider.dispose();
                    throw e;
                }

                // Stored even when null, so getDocument reflects only this load.
                this.doc = document;
                try {
                    if (document != null) {
                        // The original data source is only constructed here, not loaded; a
                        // URL-based source passes a null base directory.
                        originalDataSource =
                                DataSourceFactory.getDataSource(file != null ? file.getParentFile() : null,
                                        document.getRootElement(), getType());
                    }
                } catch (AccessControlException e) {
                    // ignore
                } catch (NoClassDefFoundError e) {
                    // Failures to build the original data source are not fatal: the table from the
                    // archive is still returned.
                    e.printStackTrace();
                }

                passwordProvider.dispose();
            } else if (Arrays.equals(gzipmagic, magic3)) {
                ObjectInputStream oin = new DaltevexObjectInputStream(new GZIPInputStream(bis));
                Object object = null;
                try {
                    object = oin.readObject();
                } catch (ClassNotFoundException e) {
                    SwingLogging.getInstance().process(contentPane, e);
                }
                if (object instanceof DataModel) {
                    tableModel = new DataModelTableModel((DataModel) object);
                    dataSourceContentBuilder.setDataFrame(new DataModelDataFrame((DataModel) object));
                } else if (object instanceof TableModel) {
                    tableModel = (TableModel) object;
                    dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));
                } else if (object instanceof DataFrame) {
                    DataFrame dataFrame = (DataFrame) object;
                    tableModel = new DataFrameTableModel(dataFrame);
                    dataSourceContentBuilder.setDataFrame(dataFrame);
                } else {
                    tableModel = null;
                }
            } else if (Arrays.equals(xmlmagic, magic4)) {
                Builder builder = new Builder(false);
                Document document = null;
                try {
                    document = builder.build(bis);
                } catch (ParsingException e) {
                    // Wrapped so callers only handle IOException for malformed XML.
                    throw new IOException("Error while reading document", e);  // parsing error
                } catch (IOException e) {
                    throw e;  // parsing error
                }

                assert document != null;

                Element root = document.getRootElement();

                // Relative references in the descriptor are resolved against the file's parent
                // directory or the URL's parent.
                try {
                    if (file != null) {
                        // originalDataSource is assigned before load runs, so it stays set even
                        // when loading fails.
                        originalDataSource =
                                DataSourceFactory.getDataSource(file.getParentFile(), root, getType());
                        tableModel = originalDataSource.load(contentPane);
                        dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));
                    } else {
                        originalDataSource =
                                DataSourceFactory.getDataSource(URLResourceLoader.getParent(url), root, getType());
                        tableModel = originalDataSource.load(contentPane);
                        dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));
                    }
                } catch (IOException e) {
                    // A failed load is only reported; tableModel keeps whatever it held, and the
                    // null check at the end turns a missing table into IOException.
                    SwingLogging.getInstance().process(contentPane, e);
                } catch (SQLException e) {
                    SwingLogging.getInstance().process(contentPane, e);
                }
                doc = document;
            } else {
                // Plain text: no charset is supplied, unlike the zip entries, and the table is
                // split on tabs.
                PerfectDataReader dataReader = new PerfectDataReader(
                        new CharsetToolkit(bis).getReader(),
                        TokenizerFactory.getTabDelimitedInstance(), true, false,
                        "String");
                dataReader.setFileLoader(getFileLoader());
                tableModel = new RowMajorTableModel(dataReader);
                bis.close();

                // Only for type "TreeMap" (any case) and only when the table has an empty column
                // is it wrapped into a TreeMapTableModel.
                if (getType().equalsIgnoreCase("TreeMap") && TreeMapTableModel.containsEmptyColumn(tableModel)) {
                    tableModel = new TreeMapTableModel(tableModel);
                }
                dataSourceContentBuilder.setDataFrame(new TableModelDataFrame(tableModel));
            }

        } finally {
            // Runs on every path, including the rethrown exceptions above.
            bis.close();
        }

        // Covers an unreadable or unrecognised serialized object and a failed load of the
        // described data source.
        if (tableModel == null) {
            throw new IOException("Error while reading document");
        }

        dataSourceContent = dataSourceContentBuilder.build();

        return tableModel;
    }

    /**
     * Exact, case-sensitive match on the whole entry name: for type "TreeMap" only "treemap.xml"
     * matches, not "dir/treemap.xml" or "TreeMap.xml".
     */
    protected boolean isMeta(ZipArchiveEntry entry) {
        return (getType().toLowerCase() + ".xml").equals(entry.getName());
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        return doc;
    }

    /**
     * Falls back to the superclass when no document produced an original data source.
     */
    @Override
    public DataSource getOriginalDataSource() {
        if (originalDataSource != null) {
            return originalDataSource;
        }
        return super.getOriginalDataSource();
    }

    @Override
    public DataSourceContent loadDataSourceContent(Component contentPane) throws IOException, java.sql.SQLException {
        // Each call re-reads the whole source; the content returned is the one the load just
        // built.
        loadTableModel(contentPane);
        return dataSourceContent;
    }
}
