/*
 * Holds the type-name strings that identify supported formats; some equal the data sources' own
 * type constants, such as SHAPEFILE with ShapefileDataSource and RTF_TAG_CLOUD with
 * RtfTagCloudDataSource.
 */
package com.daltevex.data.source;

public class SupportedFileTypes {
    public static final String HCIL = "HCIL";
    public static final String TREEML = "treeml";
    public static final String EXCEL = "Excel";
    public static final String TREEMAP = "TreeMap";
    /**
     * The comma-separated format is identified by the string CommaDelimited, not by the short name
     * CSV.
     */
    public static final String CSV = "CommaDelimited";
    public static final String MICROSOFT_PROJECT_EXCHANGE = "MicrosoftProjectExchange";
    public static final String MICROSOFT_PROJECT_DATA_INTERCHANGE = "MicrosoftProjectDataInterchange";
    public static final String MICROSOFT_PROJECT = "MicrosoftProjectDataSource";
    public static final String ZIP = "Zip";
    public static final String TEXT_TAG_CLOUD = "TextTagCloud";
    public static final String RTF_TAG_CLOUD = "RTFTagCloud";
    public static final String HTML_TAG_CLOUD = "HTMLTagCloud";
    public static final String TAB_DELIMITED = "TabDelimited";
    public static final String SHAPEFILE = "shapefile";
}
