package com.daltevex.data.table;

import com.daltevex.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileSystemView;

/**
 * The columns of {@link DirectoryStructureTableModel}, read with one walk of java.nio.file: one
 * row per regular file under root. Unreadable directories are skipped; cancelling the monitor
 * keeps the rows found so far.
 */
public class NIODirectoryStructureTableModel extends javax.swing.table.AbstractTableModel {

    private static final String[] names = {"Path", "Name", "Type", "Size", "Modified", "Year", "Month", "Day", "Day of Week", "Hour", "Icon"};
    private static final Class<?>[] classes = {String[].class, String.class, String.class, Long.class, Date.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Icon.class};

    private final List<Object[]> list = new ArrayList<>();

    public NIODirectoryStructureTableModel(File root, final ProgressMonitor progressMonitor) {
        final Path rootPath = root.toPath();
        final FileSystemView view = FileSystemView.getFileSystemView();
        final Calendar calendar = Calendar.getInstance();
        try {
            Files.walkFileTree(rootPath, new SimpleFileVisitor<Path>() {
                private int progress = 0;

                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                    if (progressMonitor != null) {
                        if (progressMonitor.isCanceled()) {
                            return FileVisitResult.TERMINATE;
                        }
                        progressMonitor.setNote(dir.getFileName() == null ? "" : dir.getFileName().toString());
                        progressMonitor.setProgress(++progress);
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    if (attrs.isDirectory()) {
                        return FileVisitResult.CONTINUE;
                    }
                    final Path relative = rootPath.relativize(file.getParent());
                    final String[] path = relative.toString().isEmpty() ? new String[0] : new String[relative.getNameCount()];
                    for (int i = 0; i < path.length; i++) {
                        path[i] = relative.getName(i).toString();
                    }
                    Icon icon = null;
                    try {
                        icon = view.getSystemIcon(file.toFile());
                    } catch (RuntimeException e) {
                        // the icon is optional; leave it null
                    }
                    final String name = file.getFileName().toString();
                    final long modified = attrs.lastModifiedTime().toMillis();
                    calendar.setTimeInMillis(modified);
                    list.add(new Object[]{path, FileHelper.getName(name), FileHelper.getSuffix(name), attrs.size(), new Date(modified),
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY), icon});
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) {
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getRowCount() {
        return list.size();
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
        return list.get(row)[column];
    }
}
