package com.daltevex.data.table;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.AbstractTableModel;

/**
 * Lists the files of a zip stream, one row per file entry, starting with the entry already read.
 * Directory entries give no row. Columns: Path (the folders above the file), Name, Size, Date.
 */
public class ZipTableModel extends AbstractTableModel {

    private static final String[] names = {"Path", "Name", "Size", "Date"};
    private static final Class<?>[] classes = {String[].class, String.class, Long.class, Date.class};

    private final List<Object[]> rows = new ArrayList<>();

    public ZipTableModel(ZipInputStream zin, ZipEntry first) {
        try {
            final byte[] buffer = new byte[8192];
            for (ZipEntry entry = first; entry != null; entry = zin.getNextEntry()) {
                if (entry.isDirectory()) {
                    continue;
                }
                // A streamed entry may not know its size before its data has been read.
                long size = 0;
                for (int n; (n = zin.read(buffer)) != -1; ) {
                    size += n;
                }
                final String[] parts = entry.getName().split("/");
                final String[] path = new String[parts.length - 1];
                System.arraycopy(parts, 0, path, 0, path.length);
                rows.add(new Object[]{path, parts[parts.length - 1], size, entry.getTime() == -1 ? null : new Date(entry.getTime())});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return names.length;
    }

    @Override
    public String getColumnName(int column) {
        return names[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return classes[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
