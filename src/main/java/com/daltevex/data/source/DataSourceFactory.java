package com.daltevex.data.source;

import com.daltevex.data.db.DatabaseDriverFactory;
import com.daltevex.data.format.ArrowDataFormat;
import com.daltevex.data.format.CartoPlotDataFormat;
import com.daltevex.data.format.CommaDelimitedDataFormat;
import com.daltevex.data.format.DataFormat;
import com.daltevex.data.format.DirectoryDataFormat;
import com.daltevex.data.format.ExcelDataFormat;
import com.daltevex.data.format.GeoJSONDataFormat;
import com.daltevex.data.format.HCILDataFormat;
import com.daltevex.data.format.HTMLTableDataFormat;
import com.daltevex.data.format.HTMLTagCloudDataFormat;
import com.daltevex.data.format.HighDDataFormat;
import com.daltevex.data.format.InfoScopeDataFormat;
import com.daltevex.data.format.JDBCDataFormat;
import com.daltevex.data.format.JSONDataFormat;
import com.daltevex.data.format.JarDataFormat;
import com.daltevex.data.format.LLCoordsDataFormat;
import com.daltevex.data.format.LipperDataFormat;
import com.daltevex.data.format.MicrosoftAccessDataFormat;
import com.daltevex.data.format.MicrosoftProjectDataFormat;
import com.daltevex.data.format.MicrosoftProjectDataInterchangeDataFormat;
import com.daltevex.data.format.MicrosoftProjectExchangeDataFormat;
import com.daltevex.data.format.NetDrawVNADataFormat;
import com.daltevex.data.format.ODFSpreadsheetDataFormat;
import com.daltevex.data.format.ParquetDataFormat;
import com.daltevex.data.format.RTFTagCloudDataFormat;
import com.daltevex.data.format.SASDataFormat;
import com.daltevex.data.format.SPSSDataFormat;
import com.daltevex.data.format.ShapefileDataFormat;
import com.daltevex.data.format.TabDelimitedDataFormat;
import com.daltevex.data.format.TableBrowserDataFormat;
import com.daltevex.data.format.TcpdumpDataFormat;
import com.daltevex.data.format.TextTagCloudDataFormat;
import com.daltevex.data.format.TreeMLDataFormat;
import com.daltevex.data.format.TreeMapDataFormat;
import com.daltevex.data.format.TrendDisplayDataFormat;
import com.daltevex.data.format.VisFluxDataFormat;
import com.daltevex.data.format.YahooFinanceDataFormat;
import com.daltevex.data.format.YahooIndustryBrowserDataFormat;
import com.daltevex.data.format.ZipDataFormat;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * The registry of data formats: re-creates the data source a saved document describes.
 */
public class DataSourceFactory {

    /**
     * One instance of each format; the type of a saved source picks its format.
     */
    private static final List<DataFormat> dataFormats = List.of(
            new JDBCDataFormat(DatabaseDriverFactory.getDefault()),
            new CommaDelimitedDataFormat(),
            new TabDelimitedDataFormat(),
            new NetDrawVNADataFormat(),
            new ExcelDataFormat(),
            new TreeMLDataFormat(),
            new JarDataFormat(),
            new ZipDataFormat(),
            new DirectoryDataFormat(),
            new TreeMapDataFormat(),
            new TableBrowserDataFormat(),
            new TrendDisplayDataFormat(),
            new VisFluxDataFormat(),
            new CartoPlotDataFormat(),
            new LLCoordsDataFormat(),
            new HighDDataFormat(),
            new InfoScopeDataFormat(),
            new HTMLTableDataFormat(),
            new LipperDataFormat(),
            new ODFSpreadsheetDataFormat(),
            new ParquetDataFormat(),
            new ArrowDataFormat(),
            new JSONDataFormat(),
            new GeoJSONDataFormat(),
            new TextTagCloudDataFormat(),
            new RTFTagCloudDataFormat(),
            new HTMLTagCloudDataFormat(),
            new HCILDataFormat(),
            new TcpdumpDataFormat(),
            new MicrosoftProjectDataFormat(),
            new MicrosoftProjectExchangeDataFormat(),
            new MicrosoftProjectDataInterchangeDataFormat(),
            new SASDataFormat(),
            new MicrosoftAccessDataFormat(),
            new YahooFinanceDataFormat(),
            new YahooIndustryBrowserDataFormat(),
            new ShapefileDataFormat(),
            new SPSSDataFormat(),
            // The running processes: saved with their type only, read again on every load.
            new DataFormat() {
                public String getType() {
                    return OSProcessesDataSource.type;
                }

                public DataSource getDataSource(Element element) {
                    return new OSProcessesDataSource();
                }
            }
    );

    private DataSourceFactory() {
    }

    /**
     * The format of the given type, compared ignoring case, or null if none has it.
     */
    public static DataFormat getDataFormat(String type) {
        for (DataFormat dataFormat : dataFormats) {
            if (dataFormat.getType().equalsIgnoreCase(type)) {
                return dataFormat;
            }
        }
        return null;
    }

    /**
     * Re-creates the data source described by root (a DataSource element) or by its DataSource
     * child, saved in a document in the directory dir; a relative path is taken from dir.
     *
     * @param type the type to use if the element names none
     * @return the data source, or null if root holds none
     * @throws IOException if no format has the type
     */
    public static DataSource getDataSource(File dir, Element root, String type) throws IOException {
        Element element = getDataSourceElement(root);
        if (element == null) {
            return null;
        }
        final String relativePath = element.getAttributeValue("relativePath");
        if (relativePath != null && dir != null) {
            element = (Element) element.copy();
            element.addAttribute(new Attribute("relativePath", new File(dir, relativePath).getPath()));
        }
        return getDataFormat(element, type).getDataSource(element);
    }

    /**
     * As {@link #getDataSource(File, Element, String)}, for a document read from the URL
     * directory dir: a source saved with a relative path is read from that path under dir.
     */
    public static DataSource getDataSource(URL dir, Element root, String type) throws IOException {
        Element element = getDataSourceElement(root);
        if (element == null) {
            return null;
        }
        final String relativePath = element.getAttributeValue("relativePath");
        if (relativePath != null && dir != null && element.getAttributeValue("url") == null) {
            element = (Element) element.copy();
            element.addAttribute(new Attribute("url",
                    new URL(dir, relativePath.replace(File.separatorChar, '/')).toExternalForm()));
        }
        return getDataFormat(element, type).getDataSource(element);
    }

    private static Element getDataSourceElement(Element root) {
        if ("DataSource".equals(root.getLocalName())) {
            return root;
        }
        return root.getFirstChildElement("DataSource");
    }

    private static DataFormat getDataFormat(Element element, String defaultType) throws IOException {
        String type = element.getAttributeValue("type");
        if (type == null) {
            type = defaultType;
        }
        final DataFormat dataFormat = getDataFormat(type);
        if (dataFormat == null) {
            throw new IOException("Unknown data source type: " + type);
        }
        return dataFormat;
    }
}
