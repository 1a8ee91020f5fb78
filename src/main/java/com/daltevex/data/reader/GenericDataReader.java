package com.daltevex.data.reader;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.tokenizer.CharTokenizerModel;
import com.daltevex.util.tokenizer.TokenizerModel;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Constructor;

/**
 * {@link DataReader} implementation for delimited data such as CSV data.
 *
 */
public class GenericDataReader implements  DataReader {
    /** Field names */
    private Object[] labels;

    /** Field types */
    private Class[] classes;

    /** Field constructors */
    private Constructor[] constructors;

    /** Number of rows of this {@link GenericDataReader}  */
    private static final int rowCount = -1;

    /** Number of columns in this {@link GenericDataReader}  */
    private int columnCount;

    /** Current row */
    private int row;

    /** Current column */
    private int column;

    /** Line number reader */
    private final LineNumberReader lnr;

    /** Current tokenizer */
    private TokenizerModel current;

    /** First row */
    private TokenizerModel first;

    /** Delimiter character */
    private final char delim;

    /** Current token value */
    private String token;

    /** End line number */
    private final int endLineNumber;

    /** Whether a class header was read */
    private final boolean hasClassHeader;

    /**
     * Creates a new text based data reader that fits the immediate needs. Examines column header and types.
     *
     * @param reader  the source for the data
     * @param delim   delimiter character
     */
    public GenericDataReader(Reader reader, char delim) {
        this(reader, delim, true, true, "String", 0, Integer.MAX_VALUE);
    }

    /**
     * Creates a new text based data reader that fits the immediate needs.
     *
     * @param reader   the source for the data
     * @param delim    delimiter character
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     */
    public GenericDataReader(Reader reader, char delim, boolean hasColumnHeader, boolean hasClassHeader) {
        this(reader, delim, hasColumnHeader, hasClassHeader, "String", 0, Integer.MAX_VALUE);
    }

    /**
     * Creates a new text based data reader that fits the immediate needs.
     *
     * @param reader      the source for the data
     * @param delim       delim character
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     * @param className  default class if no class header
     */
    public GenericDataReader(Reader reader, char delim, boolean hasColumnHeader, boolean hasClassHeader, String className) {
        this(reader, delim, hasColumnHeader, hasClassHeader, className, 0, Integer.MAX_VALUE);
    }

    /**
     * Creates a new text based data reader that fits the immediate needs.
     *
     * @param reader      the source for the data
     * @param delim       delim character
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     * @param className   default class if no class header
     * @param startLineNumber  start line number
     * @param endLineNumber    end line number
     * @see TypemapModel
     */
    public GenericDataReader(Reader reader, char delim, boolean hasColumnHeader, boolean hasClassHeader,
                             String className, int startLineNumber, int endLineNumber) {
        this(reader, delim, hasColumnHeader, hasClassHeader, className, startLineNumber, endLineNumber, 1,
                new DefaultTypemapModel());
    }

    /**
     * Creates a new text based data reader that fits the immediate needs.
     *
     * @param reader           the source for the data
     * @param delim            delim character
     * @param hasColumnHeader  flag indicating whether there's a column header
     * @param hasClassHeader   flag indicating whether there's a class header
     * @param className        default class name if there's no class header
     * @param startLineNumber  start line number
     * @param endLineNumber    end line number
     * @param columnHeaderLines the number of lines in the column header
     * @param typemapModel      typeMap
     * @see TypemapModel
     */
    public GenericDataReader(Reader reader, char delim, boolean hasColumnHeader, boolean hasClassHeader,
                             String className, int startLineNumber, int endLineNumber, int columnHeaderLines,
                             TypemapModel typemapModel) {
        // With only the default of two arguments, the first line is read as column names and the
        // second as class names.
        this.delim = delim;
        this.endLineNumber = endLineNumber;
        this.hasClassHeader = hasClassHeader;
        lnr = new LineNumberReader(reader);
        try {
            // Lines before startLineNumber are discarded before any header is read. For example, 2
            // skips two lines and the header comes from the third.
            while (getLineNumber() < startLineNumber) {
                if (lnr.readLine() == null) {
                    break;
                }
            }

            // Allocated even without a column header, so the array exists for every branch below.
            final TokenizerModel[] columnHeader = new TokenizerModel[columnHeaderLines];
            TokenizerModel classHeader = null;

            if (hasColumnHeader) {
                for (int l = 0; l < columnHeaderLines; l++) {
                    columnHeader[l] = new CharTokenizerModel(lnr.readLine(), delim);
                }
            }
            if (hasClassHeader) {
                classHeader = new CharTokenizerModel(lnr.readLine(), delim);
            }

            first = null;

            if (hasColumnHeader && hasClassHeader) {
                columnCount = classHeader.countTokens();
                for (int l = 0; l < columnHeaderLines; l++) {
                    columnCount = Math.min(columnHeader[l].countTokens(), columnCount);
                }
            } else if (hasColumnHeader) {
                // Seeded with Integer.MAX_VALUE so the minimum keeps the shortest header line.
                columnCount = Integer.MAX_VALUE;
                for (int l = 0; l < columnHeaderLines; l++) {
                    columnCount = Math.min(columnHeader[l].countTokens(), columnCount);
                }
            } else if (hasClassHeader) {
                columnCount = classHeader.countTokens();
            } else {
                // Without any header, the first data line is read here only to count columns. It
                // is kept in first so that nextRow returns it before reading more.
                first = new CharTokenizerModel(lnr.readLine(), delim);
                columnCount = first.countTokens();
            }
            labels = new Object[getColumnCount()];
            classes = new Class[getColumnCount()];
            constructors = new Constructor[getColumnCount()];

            // Each header tokenizer is advanced exactly once per column, so labels and classes
            // stay aligned by index.
            for (int i = 0; i < getColumnCount(); i++) {
                if (hasColumnHeader) {
                    if (columnHeaderLines == 1) {
                        String token = columnHeader[0].nextToken();
                        // Quotes are removed only when the token both starts and ends with one.
                        if (token.startsWith("\"") && token.endsWith("\"")) {
                            token = token.substring(1, token.length() - 1);
                        }
                        labels[i] = token;
                    } else {
                        final String[] s = new String[columnHeaderLines];
                        for (int l = 0; l < columnHeaderLines; l++) {
                            String token = columnHeader[l].nextToken();
                            if (token.startsWith("\"") && token.endsWith("\"")) {
                                token = token.substring(1, token.length() - 1);
                            }
                            s[l] = token;
                        }
                        labels[i] = new MultilineHeaderModel(s);
                    }
                } else {
                    // Generated labels are zero-based: "Column 0", "Column 1", and so on.
                    labels[i] = "Column " + i;
                }

                final String c;

                if (hasClassHeader) {
                    c = classHeader.nextToken();
                } else {
                    c = className;
                }
                try {
                    Class cl = typemapModel.getClass(c);
                    classes[i] = cl;
                } catch (Exception e) {
                    Logging.getInstance().process(e);
                }
                try {
                    // A String constructor is looked up for every column, because nextColumn uses
                    // it for any type it does not parse directly.
                    Class[] arg = {String.class};
                    if (classes[i] != null) {
                        constructors[i] = classes[i].getConstructor(arg);
                    }
                } catch (NoSuchMethodException e) {
                    Logging.getInstance().process(e);
                }
            }
        } catch (IOException e) {
            // On a read failure the reader reports zero columns, so callers see an empty table.
            Logging.getInstance().process(e);
            columnCount = 0;
            labels = new String[0];
            classes = new Class[0];
        }
        // -1 means "before the first", so the first nextRow and nextColumn move to index 0.
        row = -1;
        column = -1;
    }

    /** {@inheritDoc} */
    public Object getColumnName(int column) {
        return labels[column];
    }

    /** {@inheritDoc} */
    public Class getClass(int column) {
        return classes[column];
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
        return columnCount;
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        // Always -1, because the number of rows is not known until the input has been read.
        return rowCount;
    }

    /** {@inheritDoc} */
    public void nextRow() {
        try {
            // A row read during construction is handed out first, and only then are new lines
            // read.
            if (first == null) {
                final String line = lnr.readLine();
                if (line != null) {
                    current = new CharTokenizerModel(line, delim);
                } else {
                    // At end of input current becomes null, and hasMoreColumn then returns false.
                    current = null;
                }
            } else {
                current = first;
                first = null;
            }

            row++;
            column = -1;
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    /** {@inheritDoc} */
    public Object nextColumn() {
        column++;
        token = current.nextToken();
        Object value = null;
        // These markers are read as missing values. Matching is exact and case-sensitive, so
        // "null" or "n/a" are still parsed.
        if ((token == null) || token.equals("") || token.equals("n.a.") || token.equals("N/A")
                || token.equals("x") || token.equals("NaN") || token.equals("---")
                || token.equals("Infinity") || token.equals("-Infinity") || token.equals("NULL")
                || token.equals("#VALUE!")) {
            value = null;
        } else {
            if (token.startsWith("\"") && token.endsWith("\"")) {
                token = token.substring(1, token.length() - 1);
            }
            try {
                // Common wrapper types are parsed directly. Any other type goes through its String
                // constructor.
                if (classes[column] == String.class) {
                    value = token;
                } else if (classes[column] == Byte.class) {
                    value = Byte.parseByte(token);
                } else if (classes[column] == Double.class) {
                    value = Double.parseDouble(token);
                } else if (classes[column] == Float.class) {
                    value = Float.parseFloat(token);
                } else if (classes[column] == Integer.class) {
                    value = Integer.parseInt(token);
                } else if (classes[column] == Long.class) {
                    value = Long.parseLong(token);
                } else if (classes[column] == Short.class) {
                    value = Short.parseShort(token);
                } else {
                    Object[] initargs = {token};
                    value = constructors[column].newInstance(initargs);
                }
                if (value == null) {
                    Logging.getInstance().process(new NoSuchFieldException("Instantiation failed for " + token + " as "
                            + constructors[column] + " at line " + lnr.getLineNumber()));
                }
            } catch (Exception e) {
                // A value that fails to parse is logged and returned as null, and the rest of the
                // row is still read.
                Logging.getInstance().process(new Exception("Instantiation failed for column "
                        + getColumnName(column) + " of " + token + " as " + constructors[column]
                        + " at line " + lnr.getLineNumber(), e));
            }
        }
        return value;
    }

    /** {@inheritDoc} */
    public boolean hasMoreRow() {
        try {
            // Compared with the count of lines consumed so far, which includes skipped and header
            // lines. The next character is peeked: ready() does not tell the end of the input.
            // After a line ended by CR, read() skips the LF first, so the mark allows two.
            lnr.mark(2);
            final boolean more = lnr.read() != -1;
            lnr.reset();
            return more && (getLineNumber() <= endLineNumber);
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return false;
        }
    }

    /** {@inheritDoc} */
    public boolean hasMoreColumn() {
        try {
            return current != null && current.hasMoreTokens();
        } catch (StringIndexOutOfBoundsException e) {
            Logging.getInstance().process(new Exception("Row:" + row + ", column:" + column, e));
            return false;
        }
    }

    /** {@inheritDoc} */
    public void close() {
        try {
            lnr.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    /** {@inheritDoc} */
    public int getLineNumber() {
        return lnr.getLineNumber();
    }

    /** {@inheritDoc} */
    public int getRow() {
        return row;
    }

    /** {@inheritDoc} */
    public int getColumn() {
        return column;
    }

    /** {@inheritDoc} */
    public boolean isHasClassHeader() {
        return hasClassHeader;
    }

    /**
     * Sets field types and looks up their String constructors.
     *
     * @param classes field types
     */
    public void setClasses(Class[] classes) {
        // The array must hold at least getColumnCount() entries. A type without a String
        // constructor is logged, and the previous constructor for that column is kept.
        this.classes = classes;

        for (int i = 0; i < getColumnCount(); i++) {

            try {
                Class[] arg = {String.class};
                constructors[i] = classes[i].getConstructor(arg);
            } catch (NoSuchMethodException e) {
                Logging.getInstance().process(e);
            }
        }
    }
}
