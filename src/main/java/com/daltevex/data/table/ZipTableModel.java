package com.daltevex.data.table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One row per file in a zip stream, read from the given first entry on: the names of the
 * directories holding it, its name, its uncompressed size and its modification date. Directory
 * entries give no row.
 */
public class ZipTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Path", "Name", "Size", "Date"};
    private static final Class[] CLASSES = {String[].class, String.class, Long.class, Date.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    /**
     * Reads the entries to the end of the stream. A read error ends the table at the entries read
     * so far.
     */
    public ZipTableModel(ZipInputStream zin, ZipEntry first) {
        try {
            for (ZipEntry entry = first; entry != null; entry = zin.getNextEntry()) {
                if (!entry.isDirectory()) {
                    rows.add(toArray(zin, entry));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Object[] toArray(ZipInputStream zin, ZipEntry entry) throws IOException {
        long size = entry.getSize();
        if (size < 0) {
            // The size is written after the data: count it.
            size = 0;
            final byte[] buffer = new byte[8192];
            for (int n; (n = zin.read(buffer)) >= 0; ) {
                size += n;
            }
        }
        final String[] names = entry.getName().split("/");
        final String[] path = new String[names.length - 1];
        System.arraycopy(names, 0, path, 0, path.length);
        return new Object[]{path, names[names.length - 1], size,
                entry.getTime() != -1 ? new Date(entry.getTime()) : null};
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return CLASSES[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
