/*
 * Presents one Apache POI Sheet as a table. The constructor reads the first row as column headers.
 * It treats the second row as a row of type names when none of its non-blank cells is text that
 * findBuilder rejects, records the sheet numbers of the following non-blank rows, and fixes a
 * class for each column, guessing from the data where no builder was given. Cell values are not
 * copied: each getValueAt looks the cell up through the column and row index lists and converts it
 * by builder or by cell type. Because conversion reads classes and constructors, each guessing
 * step depends on what earlier steps have set.
 */
package com.daltevex.data.table;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.data.typemap.TypemapModel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellReference;

public class ExcelXTableModel extends AbstractTableModel {

    /**
     * Global switch read during construction; when true, the first header cell may be blank, and
     * if it yields no name its column is kept under the name "Date".
     */
    public static boolean ALLOW_FIRST_NULL_COLUMN = false;

    private Sheet sheet;
    /**
     * Sheet column index of each model column, in header order.
     */
    private List<Integer> columns;
    /**
     * Sheet row numbers of the data rows; blank rows are left out, so model row indices and sheet
     * row numbers differ.
     */
    private List<Integer> rows;
    private List<String> names;
    /**
     * One class per model column, starting as Object and then replaced by the type row or by
     * guessing.
     */
    private List<Class> classes;
    private final boolean rounding;
    /**
     * Stays null when there is no type row; otherwise holds one builder per model column.
     */
    private TypemapModel.Builder[] constructors;

    public ExcelXTableModel(Sheet sheet) {
        this(sheet, false);
    }

    /**
     * rounding rounds untyped decimals to 15 significant digits. Any exception during setup is
     * thrown as a RuntimeException, so no partly built model is returned.
     */
    public ExcelXTableModel(Sheet sheet, boolean rounding) {
        this.sheet = sheet;
        this.rounding = rounding;

        try {
            columns = new ArrayList<Integer>();
            rows = new ArrayList<Integer>();
            names = new ArrayList<String>();
            classes = new ArrayList<Class>();

            final Iterator<Row> rowIterator = sheet.iterator();

            // get columns
            if (rowIterator.hasNext()) {
                final Row firstRow = rowIterator.next();
                final short minColIx = firstRow.getFirstCellNum();
                final short maxColIx = firstRow.getLastCellNum();

                // getLastCellNum is one past the last cell. Missing or blank header cells drop
                // their sheet column: headers "Id", blank, "Name" in sheet columns 0 to 2 give
                // columns [0, 2] and names [Id, Name].
                for (short colIx = minColIx; colIx < maxColIx; colIx++) {
                    final Cell cell = firstRow.getCell(colIx);
                    if (cell != null && cell.getCellType() != CellType.BLANK || (ALLOW_FIRST_NULL_COLUMN && colIx == minColIx)) {
                        // constructors is still null here, so the name is read by cell type, with
                        // text trimmed and numbers formatted as strings.
                        final Object name = getValue(0, cell.getColumnIndex(), cell, String.class);
                        if (name != null) {
                            names.add(name.toString());
                            columns.add(cell.getColumnIndex());
                            classes.add(Object.class);
                        } else if (ALLOW_FIRST_NULL_COLUMN && colIx == minColIx) {
                            names.add("Date");
                            columns.add(cell.getColumnIndex());
                            classes.add(Object.class);
                        }
                    }
                }
            }

            // get types
            Row nextRow = null;
            if (rowIterator.hasNext()) {
                nextRow = rowIterator.next();
                // A row with no non-blank cells also counts as a type row, and every column then
                // becomes String.
                boolean hasClassHeader = true;

                final TypemapModel typemapModel = new DefaultTypemapModel();

                // check row for valid types
                final short minColIx = nextRow.getFirstCellNum();
                final short maxColIx = nextRow.getLastCellNum();
                for (short colIx = minColIx; colIx < maxColIx; colIx++) {
                    final Cell cell = nextRow.getCell(colIx);
                    if (cell != null && cell.getCellType() != CellType.BLANK) {
                        final Object token = getValue(1, cell.getColumnIndex(), cell, String.class);
                        if (token != null && typemapModel.findBuilder(token.toString()) == null) {
                            hasClassHeader = false;
                            break;
                        }
                    }
                }

                // read types
                if (hasClassHeader) {
                    // Builders are read from the type row at each kept header column's sheet
                    // index. Blank type cells fall back to "String".
                    constructors = new TypemapModel.Builder[getColumnCount()];
                    int column = 0;
                    while (column < getColumnCount()) {
                        final Cell cell = nextRow.getCell(columns.get(column));
                        TypemapModel.Builder builder;
                        if (cell != null && cell.getCellType() != CellType.BLANK) {
                            // constructors[column] is still null while its type cell is read, so
                            // the token is converted by cell type, not by a builder.
                            final Object token = getValue(1, column, cell, String.class);
                            if (token != null) {
                                builder = typemapModel.getBuilder(token.toString());
                            } else {
                                builder = typemapModel.getBuilder("String");
                            }
                        } else {
                            builder = typemapModel.getBuilder("String");
                        }

                        constructors[column] = builder;
                        // A typed column's class comes from its builder and is never guessed or
                        // narrowed later.
                        classes.set(column, builder.getType());

                        column++;
                    }
                }

                if (hasClassHeader) {
                    // The type row is consumed, so data starts on the row after it, if any.
                    nextRow = rowIterator.hasNext() ? rowIterator.next() : null;
                }
            }

            boolean last = false;
            // Runs at least once; with no row after the header or type row, nextRow is null,
            // counts as empty, and nothing is added.
            do {
                // A row counts as empty when none of its cells has a type other than BLANK.
                boolean empty = true;
                if (nextRow != null) {
                    for (Cell cell : nextRow) {
                        if (cell.getCellType() != CellType.BLANK) {
                            empty = false;
                            break;
                        }
                    }
                }
                if (!empty) {
                    // The sheet row number is stored, not the position, so getCell can fetch the
                    // row later.
                    rows.add(nextRow.getRowNum());
                }

                if (!rowIterator.hasNext()) {
                    last = true;
                } else {
                    nextRow = rowIterator.next();
                }
            } while (!last);

            // With no data rows, untyped columns keep Object.
            if (getRowCount() > 0) {
                // guess types
                for (int column = 0; column < getColumnCount(); column++) {
                    if (constructors == null || constructors[column] == null) {

                        // The first pass reads with the current class, Object at this point: text
                        // comes back trimmed, date-formatted numbers as Date, other numbers as
                        // Double and booleans as Boolean. The first non-empty value sets the
                        // candidate class.
                        Class columnType = getColumnClass(column);
                        for (int row = 0; row < getRowCount(); row++) {
                            final Object value = getValueAt(row, column, columnType);
                            if (value != null && !value.equals("")) {

                                columnType = value.getClass();
                                break;
                            }
                        }

                        // The second pass rereads with the candidate class and falls back to
                        // String at the first value of another class. Example: values 3.0 and
                        // "abc" give Double, then String. When every value is null or empty the
                        // column stays Object.
                        for (int row = 0; row < getRowCount(); row++) {
                            final Object value = getValueAt(row, column, columnType);
                            if (value != null && !value.equals("")) {
                                if (value.getClass() != columnType) {
                                    columnType = String.class;
                                    break;
                                }
                            }
                        }

                        // Convert empty cells to null
                        if (columnType != String.class) {
                            for (int row = 0; row < getRowCount(); row++) {
                                final Object value = getValueAt(row, column, columnType);
                                // Empty text cells in a non-String column are overwritten with a
                                // null string in the Sheet itself, which changes the caller's
                                // sheet so those cells no longer read as empty text.
                                if (value != null && value.equals("")) {
                                    final Cell cell = getCell(row, column);
                                    cell.setCellValue((String) null);
                                }
                            }
                        }

                        classes.set(column, columnType);
                    }
                }
            }

            // Runs after guessing because it narrows only untyped Number columns.
            autoConvert();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return classes.get(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return names.get(columnIndex);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final Cell cell = getCell(rowIndex, columnIndex);
        return getValue(rowIndex, columnIndex, cell, getColumnClass(columnIndex));
    }

    /**
     * Lets the caller choose the class that drives conversion; the constructor uses this to test
     * candidate classes before storing them.
     */
    public Object getValueAt(int rowIndex, int columnIndex, Class type) {
        final Cell cell = getCell(rowIndex, columnIndex);
        return getValue(rowIndex, columnIndex, cell, type);
    }

    private Object getValue(int rowIndex, int columnIndex, Cell cell, Class type) {
        if (cell != null) {
            CellType cellType = cell.getCellType();

            return getCellValue(rowIndex, columnIndex, cell, cellType, type);
        }

        return null;
    }

    private Object getCellValue(final int rowIndex, final int columnIndex, final Cell cell, final CellType cellType, final Class type) {
        // The builder branch applies only when this model column has a builder; the length check
        // covers a columnIndex beyond the array.
        if (constructors != null && constructors.length - 1 >= columnIndex && constructors[columnIndex] != null) {
            try {
                switch (cellType) {
                case BLANK: return null;
                case BOOLEAN: return cell.getBooleanCellValue();
                // Formula cells use the result cached in the file, through a recursive call with
                // that result's type; nothing is recalculated.
                case FORMULA: return getCellValue(rowIndex, columnIndex, cell, cell.getCachedFormulaResultType(), type);
                case NUMERIC:
                    // A date-formatted number becomes a Date only in a column whose class is Date;
                    // elsewhere it goes to the builder as a number.
                    if (DateUtil.isCellDateFormatted(cell) && classes.size() > columnIndex && classes.get(columnIndex) == Date.class) {
                        return cell.getDateCellValue();
                    } else {
                        final double numericCellValue = cell.getNumericCellValue();
                        // Whole numbers reach the builder as long text, others as Double.toString:
                        // 42.0 gives "42" and 2.5 gives "2.5". 1e20 does not survive the long
                        // cast, so it gives "1.0E20".
                        if (numericCellValue == (long) numericCellValue) {
                            return constructors[columnIndex].create(Long.toString((long) numericCellValue));
                        } else {
                            return constructors[columnIndex].create(Double.toString(numericCellValue));
                        }
                    }
                case STRING:
                    try {
                        // Text goes to the builder untrimmed, and a NumberFormatException is
                        // reported with the cell reference, such as B5, and the sheet name.
                        return constructors[columnIndex].create(cell.getStringCellValue());
                    } catch (NumberFormatException e) {
                        InvalidValueException invalid = new InvalidValueException("Incorrect numeric value \"" + cell.getStringCellValue() + "\" in cell " + new CellReference(cell.getRowIndex(), cell.getColumnIndex()).formatAsString() + " of sheet " + sheet.getSheetName(), e);
                        throw invalid;
                    }
                default: return null;
                }
            } catch (RuntimeException e) {
                // Logging's process result decides what happens: true rethrows the error wrapped,
                // and false makes the cell read as null. The same rule applies to
                // InvalidValueException, including the one raised for bad numeric text.
                InvalidValueException invalid = new InvalidValueException("Incorrect value in cell " + new CellReference(cell.getRowIndex(), cell.getColumnIndex()).formatAsString() + " of sheet " + sheet.getSheetName(), e);
                if (Logging.getInstance().process(invalid)) {
                    throw new RuntimeException(invalid);
                }
                return null;
            } catch (InvalidValueException e) {
                if (Logging.getInstance().process(e)) {
                    throw new RuntimeException(e.getMessage(), e);
                }
                return null;
            }
        } else {
            try {
                switch (cellType) {
                case BLANK: return null;
                case BOOLEAN: return cell.getBooleanCellValue();
                case ERROR: return null;
                case FORMULA: return getCellValue(rowIndex, columnIndex, cell, cell.getCachedFormulaResultType(), type);
                case NUMERIC:
                    // Asking for String formats the number as Excel displays it, with English
                    // conventions; header and type rows are read this way.
                    if (type == String.class) {
                        return new DataFormatter(Locale.ENGLISH, true).formatCellValue(cell);
                    } else if (DateUtil.isCellDateFormatted(cell)) return cell.getDateCellValue();
                    else {
                        final double d = cell.getNumericCellValue();
                        if (!Double.isInfinite(d)) {
                            // An Integer column truncates toward zero, so 7.9 gives 7; autoConvert
                            // chooses Integer only after finding every value whole.
                            if (classes.size() > columnIndex && classes.get(columnIndex) == Integer.class) {
                                return (int) d;
                            } else {
                                // Rounding starts from the exact binary value of d: 0.1 + 0.2,
                                // stored as 0.30000000000000004, becomes 0.3.
                                if (rounding) {
                                    final BigDecimal bd = new BigDecimal(d);
                                    return bd.round(new MathContext(15)).doubleValue();
                                } else {
                                    return d;
                                }
                            }
                        } else {
                            // Infinite values are printed to standard error and read as null.
                            System.err.println(cell + " " + cell.getNumericCellValue());
                            return null;
                        }
                    }
                case STRING:
                    String s = cell.getRichStringCellValue().getString();
                    if (s != null) {
                        return s.trim();
                    } else {
                        return null;
                    }
                default: return null;
                }
            } catch (RuntimeException e) {
                // Unlike the builder branch, the original exception is rethrown unwrapped when
                // process returns true.
                if (Logging.getInstance().process(e)) {
                    throw e;
                }
                return null;
            }
        }
    }


    /**
     * Maps model indices to sheet indices and returns null when the sheet has no such row or cell.
     */
    private Cell getCell(int rowIndex, int columnIndex) {
        final Row row = sheet.getRow(rows.get(rowIndex));
        if (row != null) return row.getCell(columns.get(columnIndex));
        return null;
    }

    /**
     * Switches untyped columns to Integer when their class is a Number type other than Integer and
     * all their values are whole.
     */
    private void autoConvert() {
        boolean fireEvent = false;
        for (int column = 0; column < getColumnCount(); column++) {
            if (constructors == null || constructors[column] == null) {
                if (isConvertableToInteger(column)) {
                    convertToInteger(column);
                }
            }
        }
        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    private void convertToInteger(int column) {
        classes.set(column, Integer.class);
    }

    /**
     * Example: a Double column holding 5.0, null and 12.0 converts, but one holding 2.5 does not.
     * Nor does 3e9, because intValue clamps it to Integer.MAX_VALUE. A Number column holding only
     * nulls converts, and non-Number columns such as String or Date never do.
     */
    private boolean isConvertableToInteger(int column) {
        Class type = getColumnClass(column);
        if (type == Integer.class) {
            return false;
        } else {
            if (Number.class.isAssignableFrom(type)) {
                for (int row = 0; row < getRowCount(); row++) {
                    Object v = getValueAt(row, column);
                    if (v != null) {
                        if (v instanceof Number) {
                            final Number s = (Number) v;
                            if (s.intValue() != s.doubleValue()) {
                                return false;
                            }
                        } else if (!(v instanceof Integer)) {
                            return false;
                        }
                    }
                }

                return true;
            }

            return false;
        }
    }
}
