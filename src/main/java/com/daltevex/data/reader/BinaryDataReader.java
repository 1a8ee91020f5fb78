/*
 * Reads a table from a binary stream: a header of the int MAGIC, row count, column count, one UTF
 * label per column and one UTF type name per column, then the cells row by row. The constructor
 * consumes the whole header. After that, callers step through cells with nextRow and nextColumn,
 * which read straight from the stream, so cells must be taken in order, with each row's columns
 * all read before the next row. Primitive type names are read as binary values; any other type is
 * read as a UTF string and built through that type's String constructor.
 */
package com.daltevex.data.reader;

import com.daltevex.common.logging.Logging;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

public class BinaryDataReader implements DataReader {

    private String[] labels;
    private Class[] classes;
    /**
     * Indexed by column; filled only for types outside the primitive names, for use by nextColumn.
     */
    private Constructor[] constructors;
    private int rowCount;
    private int columnCount;

    private int row;
    private int column;
    private final DataInputStream stream;
    private static final int MAGIC = 299792;

    public BinaryDataReader(DataInputStream stream) {
        this.stream = stream;
        try {
            // magic number
            if (stream.readInt() != MAGIC) {
                throw new IOException("Unexpected magic number");
            }
            // These counts come straight from the stream and size the arrays below.
            rowCount = stream.readInt();
            columnCount = stream.readInt();

            labels = new String[getColumnCount()];
            classes = new Class[getColumnCount()];
            constructors = new Constructor[getColumnCount()];

            for (int i = 0; i < getColumnCount(); i++) {
                labels[i] = stream.readUTF();
            }

            for (int i = 0; i < getColumnCount(); i++) {
                String c = stream.readUTF();
                if (c.equals("byte")) {
                    classes[i] = Byte.class;
                } else if (c.equals("char")) {
                    classes[i] = Character.class;
                } else if (c.equals("double")) {
                    classes[i] = Double.class;
                } else if (c.equals("float")) {
                    classes[i] = Float.class;
                } else if (c.equals("int")) {
                    classes[i] = Integer.class;
                } else if (c.equals("long")) {
                    classes[i] = Long.class;
                } else if (c.equals("short")) {
                    classes[i] = Short.class;
                } else if (c.equals("boolean")) {
                    classes[i] = Boolean.class;
                } else {

                    try {
                        Class cl;
                        try {
                            // The class is looked up without being initialized; a bare name such
                            // as "Integer" fails first and is retried as "java.lang.Integer",
                            // while "BigDecimal" must be given as "java.math.BigDecimal".
                            cl = Class.forName(c, false, BinaryDataReader.class.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            cl = Class.forName("java.lang." + c, false, BinaryDataReader.class.getClassLoader());
                        }
                        // Values are built by the type's String constructor, so only the value
                        // types of java.lang and java.math are taken from the file.
                        if (!cl.getPackageName().equals("java.lang") && !cl.getPackageName().equals("java.math")) {
                            throw new ClassNotFoundException("Type not allowed: " + c);
                        }

                        classes[i] = cl;
                    } catch (ClassNotFoundException e) {
                        // A rejected or unknown type leaves classes[i] null; such a column still
                        // reads one UTF string per cell, and with no constructor every non-marker
                        // cell comes back null.
                        Logging.getInstance().process(e);
                    }

                }

                try {
                    final Class[] arg = {String.class};
                    if (classes[i] != null) {
                        // Types without a String constructor, such as java.lang.Object, leave the
                        // constructor null and are logged.
                        constructors[i] = classes[i].getConstructor(arg);
                    }
                } catch (NoSuchMethodException e) {
                    Logging.getInstance().process(e);
                }
            }
        } catch (IOException e) {
            // On a header failure the reader reports no columns, while rowCount keeps whatever was
            // read before the failure.
            Logging.getInstance().process(e);
            columnCount = 0;
            labels= new String[0];
            classes = new Class[0];

        }

        // Both cursors start before the first cell, so the first nextRow moves to row 0 and the
        // first nextColumn to column 0.
        row = -1;
        column = -1;
    }

    public Object getColumnName(int column) {
        return labels[column];
    }

    public Class getClass(int column) {
        return classes[column];
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void nextRow() {
        row++;
        column = -1;
    }

    public Object nextColumn() {
        column++;
        Object value = null;
        try {
            if (classes[column] == Byte.class) {
                value = stream.readByte();

            } else if (classes[column] == Character.class) {
                value = stream.readChar();

            } else if (classes[column] == Double.class) {
                value = stream.readDouble();

            } else if (classes[column] == Float.class) {
                value = stream.readFloat();

            } else if (classes[column] == Integer.class) {
                value = stream.readInt();

            } else if (classes[column] == Long.class) {
                value = stream.readLong();

            } else if (classes[column] == Short.class) {
                value = stream.readShort();

            } else if (classes[column] == Boolean.class) {
                value = stream.readBoolean();

            } else {
                final String token = stream.readUTF();

                final Object[] initargs = { token };

                // These markers stand for missing values and give null without calling the
                // constructor; they apply only to UTF-read columns, not to binary double columns.
                if (token == null || token.equals("") || token.equals("n.a.") || token.equals("N/A") || token.equals("x") || token.equals("NaN") || token.equals("---")) {
                    value = null;

                } else {
                    try {
                        value = constructors[column].newInstance(initargs);
                        if (value == null) {
                            System.err.println("Instantiation failed for " + token + " as " + constructors[column]);
                            throw new NoSuchFieldException("Instantiation failed for " + token + ",constructor=" + constructors[column]);
                        }
                    } catch (Exception e) {
                        // Constructor failures are logged and the cell yields null, with the
                        // stream already positioned after the token.
                        Logging.getInstance().process(e);
                        System.err.println("Instantiation failed for " + token + " as " + constructors[column]);
                    }
                }
            }

        } catch (IOException e) {
            // A read error also yields null, leaving the stream wherever the read stopped.
            Logging.getInstance().process(e);
        }

        return value;
    }

    public boolean hasMoreRow() {
        // With rowCount 3 this is true for rows -1, 0 and 1, and false once row reaches 2.
        return row < (getRowCount() - 1);
    }

    public boolean hasMoreColumn() {
        return column < (getColumnCount() - 1);
    }

    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getLineNumber() {
        // Binary input has no text lines, so -1 is returned.
        return -1;
    }

    public boolean isHasClassHeader() {
        // Column types always come from the header.
        return true;
    }

}
