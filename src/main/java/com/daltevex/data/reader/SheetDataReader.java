package com.daltevex.data.reader;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.ole.biff.sheet.SheetModel;

/**
 * {@link DataReader} implementation for spread grid data such as Excel data.
 *
 */
public class SheetDataReader implements DataReader {
    /** Input sheet */
    private final SheetModel sheetModel;

    /** Field names */
    private Object[] labels;

    /** Field types */
    private Class[] classes;

    /** Field types in text form */
    private String[] classesString;

    /** Field constructors */
    private TypemapModel.Builder[] constructors;

    /** Current column */
    private int column;

    /** Current row */
    private int row;

    /** Number of rows */
    private final int rowCount;

    /** Whether a class header was read */
    private final boolean hasClassHeader;

    /**
     * Creates a new data reader for spread sheet data.
     *
     * @param sheetModel   the source for the data
     * @param hasColumnHeader  for column headers
     * @param hasClassHeader   for class headers
     * @param className   default class if no class header
     * @param startLineNumber  start line number
     * @param endLineNumber    end line number
     */
    public SheetDataReader(SheetModel sheetModel, boolean hasColumnHeader, boolean hasClassHeader, String className,
                           int startLineNumber, int endLineNumber, int columnHeaderLines,
                           TypemapModel typemapModel) {
        // endLineNumber is not used
        this.sheetModel = sheetModel;
        this.hasClassHeader = hasClassHeader;
        // Sheet rows are indexed from startLineNumber, with headers read from that row onward.
        row = startLineNumber;
        column = -1;
        // For example, 100 sheet rows, a start of 0, a class header and one header line leave 97
        // data rows.
        rowCount = sheetModel.getRowCount() - startLineNumber - (hasClassHeader ? 1 : 0) - columnHeaderLines;

        // The column count comes from the sheet itself, not from the header contents.
        labels = new Object[getColumnCount()];
        classes = new Class[getColumnCount()];
        classesString = new String[getColumnCount()];
        constructors = new TypemapModel.Builder[getColumnCount()];

        for (int c = 0; c < getColumnCount(); c++) {
            if (hasColumnHeader) {
                if (columnHeaderLines == 1) {
                    // With a single header line the raw cell object becomes the label, without
                    // converting it to a string.
                    labels[c] = sheetModel.getObject(row, c);
                } else {
                    final String[] s = new String[columnHeaderLines];
                    for (int l = 0; l < columnHeaderLines; l++) {
                        if (sheetModel.getObject(row + l, c) != null) {
                            s[l] = sheetModel.getObject(row + l, c).toString();
                        } else {
                            s[l] = null;
                        }
                    }
                    labels[c] = new MultilineHeaderModel(s);
                }
            } else {
                labels[c] = "Column " + c;
            }
        }
        // row now points at the class header row, if there is one.
        row += columnHeaderLines;

        for (int c = 0; c < getColumnCount(); c++) {
            final String classString;
            if (hasClassHeader) {
                if (sheetModel.getObject(row, c) != null) {
                    classString = sheetModel.getObject(row, c).toString();
                } else {
                    // An empty class cell falls back to className.
                    classString = className;
                }
            } else {
                classString = className;
            }
            classesString[c] = classString;
            try {
                Class cl = typemapModel.getClass(classString);
                classes[c] = cl;
                constructors[c] = typemapModel.getBuilder(classString);
            } catch (Exception e) {
                // The cell is reported in spreadsheet notation, with a one-based row. For example,
                // c 2 and row 4 give "C5".
                Logging.getInstance().process(new InvalidTypeException("Invalid type " + classString + " in cell " + convertNumToColString(c) + (row + 1), e));
                // An unknown type is exposed as String.
                classes[c] = String.class;
            }
        }
        // Unlike the text readers, row is not reset to -1, and nextRow increments from here.
        if (hasClassHeader) {
            row++;
        }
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
        return sheetModel.getColumnCount();
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        return rowCount;
    }

    /** {@inheritDoc} */
    public void nextRow() {
        column = -1;
        row++;
    }

    /** {@inheritDoc} */
    public Object nextColumn() {
        column++;
        // Non-string cell values are read through their string form.
        final Object cell = sheetModel.getObject(row, column);
        String token = (cell == null) ? null : cell.toString();
        Object value = null;
        // Unlike the text readers, a single space also counts as missing, while "Infinity" and
        // "NULL" do not.
        if ((token == null) || token.equals("") || token.equals(" ") || token.equals("n.a.") || token.equals("N/A") ||
                token.equals("x") || token.equals("NaN") || token.equals("---")) {
            value = null;
        } else {
            try {
                value = (constructors[column] != null) ? constructors[column].create(token) : token;
                if (value == null) {
                    throw new NoSuchFieldException("Instantiation failed for " + token +
                            " as " + constructors[column] + " at row " + row);
                }
            } catch (Exception e) {
                Logging.getInstance().process(e);
            }
        }
        return value;
    }

    /**
     * Converts a zero-based column index to letters. For example, 0 gives "A", 25 gives "Z", 26
     * gives "AA" and 27 gives "AB".
     */
    private static String convertNumToColString(int col) {
        // The remainder is the small letter val the val which is divided is
        // the big letter val.
        String  retval = null;
        int     mod = col % 26;
        int     div = col / 26;

        // Using the mod value to char convert into a character. this
        // is done by adding the mod value to the 65 val and then
        // cast the val to char val.
        char small = (char) (mod + 65);
        char big = (char) (div + 64);

        // if the div is 0 that means the col is of single
        // char (like col A to Z).
        // so it just return the mod char val as string.
        // else return the div column val and mode col val
        // both as string

        if (div == 0) {
            retval = "" + small;
        } else {
            retval = "" + big + small;
        }

        return retval;
    }

    /** {@inheritDoc} */
    public boolean hasMoreRow() {
        // True while row is before the last sheet row.
        return row < sheetModel.getRowCount() - 1;
    }

    /** {@inheritDoc} */
    public boolean hasMoreColumn() { return column < sheetModel.getColumnCount() - 1; }

    /** {@inheritDoc} */
    public void close() {
    }

    /** {@inheritDoc} */
    public int getLineNumber() {
        // The line number is the current sheet row index.
        return row;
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
}
