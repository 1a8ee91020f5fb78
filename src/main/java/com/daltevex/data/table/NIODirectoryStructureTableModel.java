/*
 * Builds a table of files by a recursive walk. The constructor creates a Walk, calls visit on root
 * with an empty path and passes the gathered rows to RowMajorTableModel with fixed names and
 * classes. visit lists a directory, adds a row for each non-directory child through toArray, then
 * recurses into each subdirectory with the path extended by its name. One Calendar and one
 * FileSystemView are reused for all rows. The progress monitor counts visited directories.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileSystemView;

/**
 * The columns of {@link DirectoryStructureTableModel}, read with java.nio.file: one row per file
 * under root, a directory's files before those of its subdirectories. Unreadable directories are
 * skipped; cancelling the monitor keeps the rows found so far.
 */
public class NIODirectoryStructureTableModel extends RowMajorTableModel {

    /**
     * names and classes line up by index, and toArray must return its values in this same order.
     */
    private static final String[] names = {"Path", "Name", "Type", "Size", "Modified", "Year", "Month", "Day", "Day of Week", "Hour", "Icon"};
    private static final Class<?>[] classes = {String[].class, String.class, String.class, Long.class, Date.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Icon.class};

    public NIODirectoryStructureTableModel(File root, ProgressMonitor progressMonitor) {
        // Root itself is not part of any path, so files directly under root get an empty Path.
        super(names, classes, new Walk(progressMonitor).visit(root.toPath(), new String[0]).list.toArray(new Object[0][]));
    }

    /** One walk of a directory tree, gathering its rows. */
    private static final class Walk {
        private final List<Object[]> list = new ArrayList<>();
        private final FileSystemView view = FileSystemView.getFileSystemView();
        private final Calendar calendar = Calendar.getInstance();
        private final ProgressMonitor progressMonitor;
        /**
         * Holds the real paths of the directories on the current chain from root down. A directory
         * already on the chain is skipped, which stops cycles through links.
         */
        private final Set<Path> ancestors = new HashSet<>();
        /**
         * Raised by one on each visit that gets past the cancel check, and used as the monitor's
         * progress value.
         */
        private int progress = 0;

        private Walk(ProgressMonitor progressMonitor) {
            this.progressMonitor = progressMonitor;
        }

        private Walk visit(Path directory, String[] path) {
            if (progressMonitor != null) {
                // Once cancelled, every later visit returns at once, leaving the rows already
                // gathered in list.
                if (progressMonitor.isCanceled()) {
                    return this;
                }
                progressMonitor.setNote(directory.getFileName() == null ? "" : directory.getFileName().toString());
                progressMonitor.setProgress(++progress);
            }
            Path real;
            try {
                // toRealPath resolves links. If it fails, the normalized absolute path serves as
                // the key instead.
                real = directory.toRealPath();
            } catch (IOException e) {
                real = directory.toAbsolutePath().normalize();
            }
            // Example: a link inside directory d that points back to d resolves to d's real path,
            // which is already on the chain, so it is not walked again.
            if (!ancestors.add(real)) {
                return this;
            }
            final List<Path> toVisit = new ArrayList<>();
            // Subdirectories are only collected during the listing, so all of a directory's files
            // are added before any subdirectory's, and only one directory stream is open at a
            // time.
            try (DirectoryStream<Path> children = Files.newDirectoryStream(directory)) {
                for (Path child : children) {
                    final BasicFileAttributes attrs;
                    try {
                        // readAttributes follows links, so a link to a directory counts as a
                        // directory. A child whose attributes cannot be read is left out.
                        attrs = Files.readAttributes(child, BasicFileAttributes.class);
                    } catch (IOException e) {
                        continue;
                    }
                    if (attrs.isDirectory()) {
                        toVisit.add(child);
                    } else {
                        list.add(toArray(path, child, attrs));
                    }
                }
            } catch (IOException e) {
                // an unreadable directory adds no rows
            }
            for (Path child : toVisit) {
                // Each child gets a fresh copy, so sibling subdirectories do not write into the
                // same path array.
                final String[] childPath = Arrays.copyOf(path, path.length + 1);
                childPath[path.length] = child.getFileName().toString();
                visit(child, childPath);
            }
            // The directory leaves the chain on the way out, so a directory reached again by
            // another branch that is not its descendant, such as through a second link, is still
            // walked.
            ancestors.remove(real);
            return this;
        }

        private Object[] toArray(String[] path, Path file, BasicFileAttributes attrs) {
            Icon icon = null;
            try {
                // getSystemIcon can throw for some files, so the Icon cell may be null.
                icon = view.getSystemIcon(file.toFile());
            } catch (RuntimeException e) {
                // the icon is optional; leave it null
            }
            final String name = file.getFileName().toString();
            final long modified = attrs.lastModifiedTime().toMillis();
            calendar.setTimeInMillis(modified);
            // Calendar.MONTH counts from 0, so + 1 gives 1 to 12. DAY_OF_WEEK is kept as Calendar
            // gives it, from 1 for Sunday to 7 for Saturday, and HOUR_OF_DAY runs 0 to 23.
            return new Object[]{path, FileHelper.getName(name), FileHelper.getSuffix(name), attrs.size(), new Date(modified),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY), icon};
        }
    }
}
