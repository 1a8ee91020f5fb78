/*
 * Walks a directory tree depth first and builds one table row per non-directory file. Each row
 * holds the file's folder path below the root, its name parts, size, modification time split into
 * calendar fields, system icon and a path string. The constructor does all the work through
 * recursive visit calls, which share the row list, the set of directories on the current recursion
 * path, a progress counter and one Calendar. An optional ProgressMonitor is grown as
 * subdirectories are found and advanced as each finishes, and cancelling it stops any further
 * directory from being read.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileSystemView;

public class DirectoryStructureTableModel extends AbstractTableModel {

    private final List<Object[]> list;
    private final FileSystemView view;
    private final ProgressMonitor progressMonitor;
    /**
     * Canonical paths of the directories being visited, from the root down to the current one,
     * used to stop link cycles.
     */
    private final Set<String> ancestors = new HashSet<String>();
    private int progress = 0;
    private final Calendar calendar = Calendar.getInstance();

    public DirectoryStructureTableModel(File root, ProgressMonitor progressMonitor) {
        list = new ArrayList<Object[]>();
        this.progressMonitor = progressMonitor;
        view = FileSystemView.getFileSystemView();
        if (progressMonitor != null) {
            // The root counts as one unit of work. Example: a root with two subdirectories that
            // have none of their own raises the maximum to 3, and progress reaches 1, 2 and
            // finally 3 when the root finishes.
            progressMonitor.setMaximum(1);
        }
        // The root's own files get an empty path array, and each deeper level adds one directory
        // name, so the root's name is never part of a path.
        visit(root, new String[0]);
        progress += 1;
        if (progressMonitor != null) progressMonitor.setProgress(progress);
    }

    private void visit(File parent, String[] path) {
        if (progressMonitor != null) {
            // Cancelling is checked once per directory, so the directory already being listed
            // still adds all its files.
            if (progressMonitor.isCanceled()) {
                return;
            }
        }
        final List<File> toVisit = new ArrayList<File>();
        // listFiles returns null for a plain file or an unreadable directory, which then adds no
        // rows.
        final File[] children = parent.listFiles();
        if (children == null) {
            return;
        }
        String real;
        try {
            real = parent.getCanonicalPath();
        } catch (IOException e) {
            real = parent.getAbsolutePath();
        }
        // A directory already on the current path is skipped, so a link back to an ancestor cannot
        // recurse forever. Because the entry is removed again at the end, the same directory
        // reached through a separate branch is still listed.
        if (!ancestors.add(real)) {
            return;
        }
        // All files are added as rows before any subdirectory is entered, so a directory's own
        // files come before those of its subdirectories.
        for (File child : children) {
            if (child.isDirectory()) {
                toVisit.add(child);
            } else {
                Icon icon = null;
                try {
                    if (child.exists()) {
                        icon = view.getSystemIcon(child);
                    }
                } catch (RuntimeException e) {
                    // the icon is optional; leave it null
                }
                list.add(toArray(path, child, icon));
            }
        }

        if (progressMonitor != null) {
            // Each subdirectory found adds one unit, matched by the single increment made after it
            // returns.
            progressMonitor.setMaximum(progressMonitor.getMaximum() + toVisit.size());
        }

        for (File child : toVisit) {
            if (progressMonitor != null) {
                progressMonitor.setNote(child.getName());
            }
            // A new array is built instead of changing the caller's, which is still needed for the
            // remaining siblings.
            String[] newPath = new String[path.length + 1];
            System.arraycopy(path, 0, newPath, 0, path.length);
            newPath[newPath.length-1] = child.getName();
            visit(child, newPath);

            progress += 1;
            if (progressMonitor != null) progressMonitor.setProgress(progress);
        }
        ancestors.remove(real);
    }

    public int getRowCount() {
        return list.size();
    }

    public int getColumnCount() {
        return 11;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return list.get(rowIndex)[columnIndex];
    }

    @Override public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Path";
            case 1:
                return "Name";
            case 2:
                return "Type";
            case 3:
                return "Size";
            case 4:
                return "Modified";
            case 5:
                return "Year";
            case 6:
                return "Month";
            case 7:
                return "Day";
            case 8:
                return "Day of Week";
            case 9:
                return "Hour";
            case 10:
                return "Icon";
            case 11:
                return "Path";
            default:
                return null;
        }
    }

    @Override public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String[].class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return Long.class;
            case 4:
                return Date.class;
            case 5:
                return Integer.class;
            case 6:
                return Integer.class;
            case 7:
                return Integer.class;
            case 8:
                return Integer.class;
            case 9:
                return Integer.class;
            case 10:
                return Icon.class;
            case 11:
                return String.class;
            default:
                return null;
        }
    }

    /**
     * Row layout: 0 the folder path array, 1 and 2 the name and suffix from FileHelper, 3 size in
     * bytes, 4 the last-modified Date, 5 to 9 year, month, day of month, day of week and hour, 10
     * the icon or null, 11 a path string from FileHelper. File.lastModified returns 0 when the
     * time cannot be read, which gives the epoch's fields.
     */
    private Object[] toArray(String[] path, File entry, Icon icon) {
        // One shared Calendar in the default time zone, so rows must be built one at a time. Month
        // runs from 1 (January) to 12, DAY_OF_WEEK counts Sunday as 1, and the hour is on the
        // 24-hour clock, 0 to 23.
        calendar.setTimeInMillis(entry.lastModified());

        final Object[] array = new Object[12];
        array[0] = path;
        array[1] = FileHelper.getName(entry.getName());
        array[2] = FileHelper.getSuffix(entry.getName());
        array[3] = entry.length();
        array[4] = new Date(entry.lastModified());
        array[5] = calendar.get(Calendar.YEAR);
        array[6] = calendar.get(Calendar.MONTH) + 1;
        array[7] = calendar.get(Calendar.DAY_OF_MONTH);
        array[8] = calendar.get(Calendar.DAY_OF_WEEK);
        array[9] = calendar.get(Calendar.HOUR_OF_DAY);
        array[10] = icon;
        array[11] = FileHelper.getPath(entry.getAbsolutePath());
        return array;
    }
}
