package com.daltevex.data.reader;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.data.typemap.TypemapModel;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * {@link DataReader} implementation for logical data such as CSV data.
 *
 */
public class PerfectDataReader implements DataReader {
    /** Field names */
    private Object[] labels;

    /** Field types */
    private Class[] classes;

    /** Field builders */
    private TypemapModel.Builder[] builders;

    /** Number of rows of this {@link PerfectDataReader}  */
    private final int rowCount = -1;

    /** Number of columns in this {@link PerfectDataReader}  */
    private int columnCount;

    /** Current row */
    private int row;

    /** Current column */
    private int column;

    /** Line number reader */
    private final LineNumberReader lnr;

    /** Current tokenizer */
    private Tokenizer current;
    /**
     * Walks the tokens of current. It is replaced on every nextRow.
     */
    private Iterator<String> currentIterator;

    /** First row */
    private Tokenizer first;

    /** Second row */
    private Tokenizer second;

    /** Next row */
    private Tokenizer next;

    private final TokenizerFactory tokenizerFactory;

    /** Current token value */
    private String token;

    /** Start line number */
    private final int startLineNumber;

    /** End line number */
    private final int endLineNumber;

    /**
     * Can become true even when the caller passed false, if the second line is detected as a class
     * header.
     */
    private boolean hasClassHeader;

    /** Loads files for ImageModel */
    private FileLoader fileLoader;

    /** Exception has been thrown */
    private boolean exceptionThrown = false;

    /** Null strings */
    private HashSet<String> nullStrings = new HashSet<String>(Arrays.asList("", "n.a.", "N/A", "x", "NaN", "---",
            "Infinity", "-Infinity", "NULL", "#VALUE!", "#N/A"));

    /**
     * Constructor that takes care of the most popular data source cases.
     *
     * @param reader           reader
     * @param tokenizerFactory               creates the line tokenizers
     */
    public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory) {
        this(reader, tokenizerFactory, true, true, "String", 0, Integer.MAX_VALUE);
    }

    /**
     * Constructor that takes care of the most popular data source cases.
     *
     * @param reader           reader
     * @param tokenizerFactory               creates the line tokenizers
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     */
    public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasColumnHeader, boolean hasClassHeader) {
        this(reader, tokenizerFactory, hasColumnHeader, hasClassHeader, "String", 0, Integer.MAX_VALUE);
    }

    /**
     * Constructor that takes care of the most popular data source cases.
     *
     * @param reader      reader
     * @param tokenizerFactory               creates the line tokenizers
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     * @param className   default class if no class header
     */
    public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasColumnHeader, boolean hasClassHeader,
                             String className) {
        this(reader, tokenizerFactory, hasColumnHeader, hasClassHeader, className, 0, Integer.MAX_VALUE);
    }

    /**
     * Full constructor that allows to work around uncommon data source issues.
     *
     * @param reader           reader
     * @param tokenizerFactory               creates the line tokenizers
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     * @param className        default class if no class header
     * @param startLineNumber  start line number
     * @param endLineNumber    end line number
     */
    public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasColumnHeader, boolean hasClassHeader,
                             String className, int startLineNumber, int endLineNumber) {
        this(reader, tokenizerFactory, hasColumnHeader, hasClassHeader, className, startLineNumber, endLineNumber,
                1, new DefaultTypemapModel());
    }

    /**
     * Full constructor that allows to work around uncommon data source issues.
     *
     * @param reader           reader
     * @param tokenizerFactory                 creates the line tokenizers
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     * @param className        default class if no class header
     * @param startLineNumber  start line number
     * @param endLineNumber    end line number
     * @param columnHeaderLines the number of lines in the column header
     * @param typemapModel      typeMap
     * @see TypemapModel
     */
    public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasColumnHeader, boolean hasClassHeader,
                             String className, int startLineNumber, int endLineNumber, int columnHeaderLines,
                             TypemapModel typemapModel, TypemapModel.Builder... builders) {
        this.tokenizerFactory = tokenizerFactory;
        this.startLineNumber = startLineNumber;
        this.endLineNumber = endLineNumber;
        // A one-character buffer, so the underlying reader is consumed only as far as the
        // tokenizers ask.
        lnr = new LineNumberReader(reader, 1);
        try {
            while (getLineNumber() < startLineNumber) {
                if (lnr.readLine() == null) {
                    break;
                }
            }

            final Tokenizer[] columnHeader = new Tokenizer[columnHeaderLines];
            Tokenizer classHeader = null;

            Tokenizer firstLine = null;
            if (hasColumnHeader) {
                for (int l = 0; l < columnHeaderLines; l++) {
                    if (firstLine == null) {
                        firstLine = tokenizerFactory.createTokenizer(lnr);
                        columnHeader[l] = firstLine;
                    } else {
                        columnHeader[l] = tokenizerFactory.createTokenizer(lnr);
                    }
                }
            }
            // With no declared class header, the next line is tested to see whether it is one
            // anyway.
            if (!hasClassHeader) {
                final Tokenizer secondLine = tokenizerFactory.createTokenizer(lnr);
                boolean known = true;
                // Null tokens are skipped, so empty cells do not prevent a line from being
                // recognised as a class header.
                for (String token: secondLine) {
                    if (token != null) {
                        if (typemapModel.findBuilder(token) == null) {
                            known = false;
                            break;
                        }
                    }
                }
                // The line is taken as a class header only when every non-null token names a known
                // type and, if there is a column header, its token count matches the first header
                // line. Otherwise it is kept as the first data row.
                if (!((hasColumnHeader && columnHeader[0].size() != secondLine.size()) || !known)) {
                    hasClassHeader = true;
                    classHeader = secondLine;
                } else {
                    second = secondLine;
                }
            } else {
                classHeader = tokenizerFactory.createTokenizer(lnr);
            }
            Iterator<String> classHeaderIterator;
            if (classHeader != null) {
                classHeaderIterator = classHeader.iterator();
            } else {
                classHeaderIterator = null;
            }

            this.hasClassHeader = hasClassHeader;

            first = null;
            if (hasColumnHeader && hasClassHeader) {
                for (int l = 0; l < columnHeaderLines; l++) {
                    columnCount = Math.min(columnHeader[l].size(), classHeader.size());
                }
            } else if (hasColumnHeader) {
                columnCount = Integer.MAX_VALUE;
                for (int l = 0; l < columnHeaderLines; l++) {
                    columnCount = Math.min(columnHeader[l].size(), columnCount);
                }
            } else if (hasClassHeader) {
                columnCount = classHeader.size();
            } else {
                // Without any header, the first data line, already read above, counts the columns.
                // It is handed out later by nextRow, then the line after it.
                first = second;
                second = tokenizerFactory.createTokenizer(lnr);
                columnCount = first.size();
            }

            // Trailing columns whose first header token is null are dropped, and this overrides
            // the count above. For example, tokens a, b, null, null give lastValidColumn 1 and
            // columnCount 2.
            if (firstLine != null) {
                int lastValidColumn = -1;
                final Tokenizer firstLineTokenizer = firstLine;
                int column = -1;
                for (String token: firstLineTokenizer) {
                    column++;
                    if (token != null) {
                        lastValidColumn = column;
                    }
                }
                columnCount = lastValidColumn + 1;
            }

            labels = new Object[getColumnCount()];
            classes = new Class[getColumnCount()];
            this.builders = new TypemapModel.Builder[getColumnCount()];

            // Explicitly passed builders fill columns from 0 upward. More builders than
            // getColumnCount() would throw ArrayIndexOutOfBoundsException here.
            if (builders != null) {
                for (int i = 0; i < builders.length; i++) {
                    final TypemapModel.Builder builder = builders[i];
                    this.builders[i] = builder;
                }
            }

            final Iterator<String>[] columnHeaderIterator = new Iterator[columnHeader.length];
            for (int c = 0; c < columnHeader.length; c++) {
                columnHeaderIterator[c] = columnHeader[c] == null ? null : columnHeader[c].iterator();
            }

            for (int i = 0; i < getColumnCount(); i++) {
                if (hasColumnHeader) {
                    if (columnHeaderLines == 1) {
                        String token = columnHeaderIterator[0].next();
                        labels[i] = token;
                    } else {
                        final String[] s = new String[columnHeaderLines];
                        for (int l = 0; l < columnHeaderLines; l++) {
                            final String token = columnHeaderIterator[l].next();
                            s[l] = token;
                        }
                        labels[i] = new MultilineHeaderModel(s);
                    }
                } else {
                    labels[i] = "Column " + i;
                }

                final String c;

                if (hasClassHeader) {
                    c = classHeaderIterator.next();
                } else {
                    c = className;
                }
                try {
                    final TypemapModel.Builder builder;
                    // A null class name falls back to the String builder.
                    if (c == null) {
                        builder = typemapModel.getBuilder("String");
                    } else {
                        builder = typemapModel.getBuilder(c);
                    }
                    // A builder passed to the constructor takes precedence over the class header
                    // or className.
                    if (this.builders[i] == null) {
                        this.builders[i] = builder;
                    }
                    classes[i] = this.builders[i].getType();
                } catch (Exception e) {
                    Logging.getInstance().process(e);
                }
            }
        } catch (IOException e) {
            // On a read failure the reader reports zero columns.
            Logging.getInstance().process(e);
            columnCount = 0;
            labels = new String[0];
            classes = new Class[0];
        }
        row = -1;
        column = -1;
    }

    /** {@inheritDoc} */
    @Override
    public Object getColumnName(int column) {
        return labels[column];
    }

    /** {@inheritDoc} */
    @Override
    public Class getClass(int column) {
        return classes[column];
    }

    /** {@inheritDoc} */
    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        return rowCount;
    }

    /** {@inheritDoc} */
    @Override
    public void nextRow() {
        // Rows are served in order: the row read while counting columns, then the line tested as a
        // class header, then the line preloaded by hasMoreRow.
        if (first != null) {
            current = first;
            currentIterator = current.iterator();
            first = null;
        } else if (second != null) {
            current = second;
            currentIterator = current.iterator();
            second = null;
        } else {
            // next is only filled by hasMoreRow, so hasMoreRow must run before each of these
            // nextRow calls.
            current = next;
            currentIterator = current.iterator();
        }
        row++;
        column = -1;
    }

    /** {@inheritDoc} */
    @Override
    public Object nextColumn() {
        column++;
        token = currentIterator.next();
        Object value = null;
        if (token == null || (token instanceof String) && nullStrings.contains((String)token) ) {
            value = null;
        } else {
            try {
                // The file loader is set before each create, so setFileLoader can still be called
                // after construction.
                if (builders[column] instanceof DefaultTypemapModel.ImageBuilderFactory.ImageBuilder) {
                    ((DefaultTypemapModel.ImageBuilderFactory.ImageBuilder)builders[column]).setFileLoader(fileLoader);
                }
                value = builders[column].create(token);
            } catch (Exception e) {
                // Only the first bad value is reported. Later failures return null silently.
                if (!exceptionThrown) {
                    exceptionThrown = true;
                    String message = "Incorrect value \"" + token + "\"";
                    if (builders != null && builders[column] != null) {
                        message += " for type " + builders[column].getName();
                    }
                    message += " at line " + lnr.getLineNumber() + " for column " + getColumnName(column);
                    final InvalidValueException t = new InvalidValueException(message, e);
                    // When logging asks for it, the error is rethrown unchecked and reading stops.
                    if (Logging.getInstance().process(t)) {
                        throw new RuntimeException(t);
                    }
                }
            }
        }
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasMoreRow() {
        try {
            // No rows are returned once the number of lines consumed exceeds endLineNumber.
            if (getLineNumber() > endLineNumber) {
                return false;
            } else {
                final boolean c1 = second != null;
                final boolean c2 = current != null;
                final boolean c3 = current != null && current.size() >= 0;
                if (second != null) {
                    return true;
                } else if (current != null && current.size() > 0) {
                    // Reads the next row eagerly, so each call consumes a line. It should be
                    // called once per row.
                    next = tokenizerFactory.createTokenizer(lnr);
                    return next.size() >= 0;
                } else if (tokenizerFactory.getEndLine() == null) {
                    next = tokenizerFactory.createTokenizer(lnr);
                    return next.size() >= 0;
                } else {
                    return false;
                }
            }
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasMoreColumn() {
        try {
            // A tokenizer failure is reported with its row and column, and ends the row.
            return current != null && currentIterator.hasNext();
        } catch (StringIndexOutOfBoundsException e) {
            Logging.getInstance().process(new Exception("Row:" + row + ", column:" + column, e));
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void close() {
        try {
            lnr.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getLineNumber() {
        return lnr.getLineNumber();
    }

    /** {@inheritDoc} */
    @Override
    public int getRow() {
        return row;
    }

    /** {@inheritDoc} */
    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public boolean isHasClassHeader() {
        return hasClassHeader;
    }

    /**
     * Sets a fileLoader for ImageModel.
     *
     * @param fileLoader loader handed to image builders
     */
    public void setFileLoader(FileLoader fileLoader) {
        this.fileLoader = fileLoader;
    }
}
