package com.daltevex.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File name helpers. The suffix of a file name is everything after its first dot, so that
 * "data.csv.gz" has the suffix "csv.gz" that the file filters list.
 */
public class FileHelper {

    private FileHelper() {
    }

    private static int nameStart(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) + 1;
    }

    /** The suffix of the file's name, or null if it has none. */
    public static String getSuffix(File file) {
        return getSuffix(file.getName());
    }

    /** The suffix of the last name in the path, without the dot, or null if it has none. */
    public static String getSuffix(String path) {
        final int start = nameStart(path);
        final int dot = path.indexOf('.', start);
        if (dot < 0) {
            return null;
        }
        return path.substring(dot + 1);
    }

    /** The last name in the path without its suffix. */
    public static String getName(String path) {
        final int start = nameStart(path);
        final int dot = path.indexOf('.', start);
        return dot < 0 ? path.substring(start) : path.substring(start, dot);
    }

    /** The path of the directory holding the last name in the path, or "" if there is none. */
    public static String getPath(String path) {
        final int start = nameStart(path);
        return start == 0 ? "" : path.substring(0, start - 1);
    }

    /**
     * The path that leads from the directory of basePath (basePath itself if it is a directory) to
     * targetPath, with pathSeparator between names.
     *
     * @throws IllegalArgumentException if the two paths have no common root
     */
    public static String getRelativePath(String targetPath, String basePath, String pathSeparator) {
        final String regex = java.util.regex.Pattern.quote(pathSeparator);
        final String[] target = targetPath.split(regex);
        String[] base = basePath.split(regex);
        if (!new File(basePath).isDirectory() && !basePath.endsWith(pathSeparator)) {
            final String[] directory = new String[base.length - 1];
            System.arraycopy(base, 0, directory, 0, directory.length);
            base = directory;
        }

        int common = 0;
        while (common < target.length && common < base.length && target[common].equals(base[common])) {
            common++;
        }
        if (common == 0) {
            throw new IllegalArgumentException("No common path element found for '" + targetPath
                    + "' and '" + basePath + "'");
        }

        final List<String> names = new ArrayList<String>();
        for (int i = common; i < base.length; i++) {
            if (base[i].length() > 0) {
                names.add("..");
            }
        }
        for (int i = common; i < target.length; i++) {
            names.add(target[i]);
        }
        return String.join(pathSeparator, names);
    }
}
