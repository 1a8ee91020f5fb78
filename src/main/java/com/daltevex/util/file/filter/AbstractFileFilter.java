package com.daltevex.util.file.filter;

import com.daltevex.util.file.FileHelper;

import java.io.File;
import java.net.URL;
import java.util.Objects;

import javax.swing.filechooser.FileFilter;

/**
 * File filter.
 */
public abstract class AbstractFileFilter extends FileFilter implements java.io.FileFilter {

    /**
     * When true, accept(File) passes directories without a suffix check, so a file chooser can
     * still open them.
     */
    private boolean allowDirectories = true;

    /**
     * Creates a default file filter with directories allowed.
     */
    public AbstractFileFilter() {
    }

    /**
     * Creates a file filter.
     *
     * @param allowDirectories allow directories
     */
    public AbstractFileFilter(boolean allowDirectories) {
        this.allowDirectories = allowDirectories;
    }

    /**
     * Returns true if the file should be accepted.
     */
    @Override
    public boolean accept(File f) {
        // A null file is never accepted.
        if (f != null) {
            // A file that is not let through as a directory must have a suffix that matches one of
            // getExtensions(), ignoring case.
            boolean accept = f.isDirectory() && allowDirectories;
            if (!accept) {
                String suffix = FileHelper.getSuffix(f);
                for (String ext : getExtensions()) {
                    // A null suffix or a null extension is skipped rather than compared.
                    if (suffix != null && ext != null) {
                        accept = (suffix.compareToIgnoreCase(ext) == 0);
                        if (accept) {
                            return true;
                        }
                    }
                }
            }

            return accept;
        }
        return false;
    }

    /**
     * Returns true if the file should be accepted.
     */
    public boolean accept(URL f) {
        if (f != null) {
            // Only the URL path is checked, so the host and query string play no part, and
            // directories get no special case.
            String suffix = FileHelper.getSuffix(f.getPath());
            boolean accept = false;
            for (String ext : getExtensions()) {
                if (suffix != null && ext != null) {
                    accept = (suffix.compareToIgnoreCase(ext) == 0);
                    if (accept) {
                        return true;
                    }
                }
            }

            return accept;
        }
        return false;
    }

    /**
     * Returns true if the file should be accepted.
     */
    public boolean accept(String f) {
        if (f != null) {
            // A plain name is matched by its suffix only, with no directory check.
            String suffix = FileHelper.getSuffix(f);
            boolean accept = false;
            for (String ext : getExtensions()) {
                if (suffix != null && ext != null) {
                    accept = (suffix.compareToIgnoreCase(ext) == 0);
                    if (accept) {
                        return true;
                    }
                }
            }

            return accept;
        }
        return false;
    }

    /**
     * The base class accepts no content type; subclasses that know a MIME type override this.
     */
    public boolean acceptContentType(String contentType) {
        return false;
    }

    /**
     * Returns the default file extension.
     */
    public abstract String getDefaultExtension();

    /**
     * Returns an array of file extensions this file filter applies to.
     */
    public String[] getExtensions() {
        // Subclasses with several extensions override this and keep the default extension as the
        // first entry.
        return new String[]{getDefaultExtension()};
    }

    /**
     * Returns the name of the file filter.
     */
    public abstract String getName();

    /**
     * Returns a <code>String</code> describing this filter
     */
    @Override
    public String getDescription() {
        return buildDescription(getName());
    }

    /**
     * Returns a <code>String</code> describing this filter
     */
    public String buildDescription(String name) {
        // A null name throws NullPointerException here. For example, "CSV" with csv and csv.gz
        // gives "CSV (*.csv;*.csv.gz)".
        StringBuffer buffer = new StringBuffer(name);

        buffer.append(" (");

        boolean first = true;
        for (String s : getExtensions()) {
            if (!first) {
                buffer.append(";");
            }
            buffer.append("*.");
            buffer.append(s);
            first = false;
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Returns true if the instances are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AbstractFileFilter)) {
            return false;
        }

        AbstractFileFilter that = (AbstractFileFilter) o;

        // Filters with the same name are equal whatever their class, and hashCode uses the same
        // name so the two stay consistent.
        return getName().equals(that.getName());
    }

    /**
     * Returns the hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getName());
    }
}
