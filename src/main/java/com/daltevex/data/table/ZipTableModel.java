package com.daltevex.data.table;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists the files of a zip stream, one row per file entry, starting with the entry already read.
 * Directory entries give no row. Columns: Path (the folders above the file), Name, Size, Date.
 */
public class ZipTableModel extends RowMajorTableModel {

    private static final String[] names = {"Path", "Name", "Size", "Date"};
    private static final Class<?>[] classes = {String[].class, String.class, Long.class, Date.class};

    public ZipTableModel(ZipInputStream zin, ZipEntry first) {
        super(names, classes, read(zin, first));
    }

    private static Object[][] read(ZipInputStream zin, ZipEntry first) {
        final List<Object[]> rows = new ArrayList<>();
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
        return rows.toArray(new Object[0][]);
    }
}
