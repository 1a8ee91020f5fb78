/*
 * Base for data sources read from either a local file or a URL; exactly one of the two is set, and
 * every method branches on file. save records the location. getInputStream(Component) opens the
 * stream and, with a display, counts bytes into a ProgressMonitor; it also decompresses names
 * ending in ".gz". getLocalFile and getFileLoader give subclasses file-based access and resource
 * lookup. Subclasses supply getType and the actual table loading.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.reader.FileLoader;
import com.daltevex.data.reader.FileResourceLoader;
import com.daltevex.data.reader.URLResourceLoader;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;
import com.daltevex.util.file.FileHelper;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import nu.xom.Document;

/**
 * A data source generated from a <code>File</code> or a <code>URL</code> object.
 */
public abstract class FileURLDataSource extends AbstractDataSource {

    /**
     * Each constructor sets one of file and url and leaves the other null.
     */
    protected final File file;
    protected final URL url;

    protected FileURLDataSource(File file) {
        this.file = file;
        this.url = null;
    }

    protected FileURLDataSource(URL url) {
        this.file = null;
        this.url = url;
    }

    public com.daltevex.persistence.Element save(File targetFile, ElementFactory factory) {
        com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
        dataSource.addAttribute(factory.newAttribute("type", getType()));
        if (file != null) {
            dataSource.addAttribute(factory.newAttribute("path", file.getPath()));
            dataSource.addAttribute(factory.newAttribute("absolutePath", file.getAbsolutePath()));
            // A null target file means there is no saved location to be relative to, so
            // relativePath is skipped; a failure while computing it only prints a trace.
            if (targetFile != null) {
                try {
                    dataSource.addAttribute(factory.newAttribute("relativePath", FileHelper.getRelativePath(file.getAbsolutePath(), targetFile.getAbsolutePath(), File.separator)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A URL source persists only its external form.
            dataSource.addAttribute(factory.newAttribute("url", url.toExternalForm()));
        }
        return dataSource;
    }

    protected abstract String getType();

    InputStream getInputStream() throws IOException {
        InputStream is;
        if (file != null) {
            is = new FileInputStream(file);
        } else {
            is = url.openStream();
        }
        return new BufferedInputStream(is);
    }

    BufferedInputStream getInputStream(Component contentPane) throws IOException {
        InputStream inputStream = getInputStream();

        if (!GraphicsEnvironment.isHeadless()) {
            // The maximum is the file length in bytes; URL sources get 0 since their size is not
            // known here.
            final ProgressMonitor monitor = new ProgressMonitor(contentPane, "Reading " + getName(), "", 0, (int) (file != null ? file.length() : 0));
            monitor.setMillisToDecideToPopup(50);
            monitor.setMillisToPopup(50);

            inputStream = new FilterInputStream(inputStream) {

                // Running total of bytes consumed, updated on the reading thread.
                private int readProgress = 0;

                @Override
                public int read() throws IOException {
                    int nr = super.read();
                    if (nr != -1) {
                        // A single-byte read counts 1; end of stream (-1) is not counted.
                        updateProgress(1);
                    }
                    return nr;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int nr = super.read(b, off, len);
                    // Only positive counts advance progress; 0 and -1 are ignored.
                    if (nr > 0) {
                        updateProgress(nr);
                    }
                    return nr;
                }

                private void updateProgress(final int bytesRead) {
                    readProgress += bytesRead;
                    // Copied into a final local so the task posted below reports the total as of
                    // this read.
                    final int current = readProgress;

                    // Progress is posted to the event dispatch thread, so the monitor is touched
                    // only there whatever thread reads.
                    SwingUtilities.invokeLater(() -> {
                        if (monitor.isCanceled()) {
                        }
                        monitor.setProgress(current);
                    });
                }

                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        // The monitor is closed on the event dispatch thread even when closing the
                        // stream throws.
                        SwingUtilities.invokeLater(monitor::close);
                    }
                }
            };
        }

        try {
            // The counting filter sits beneath the decompressor, so progress counts compressed
            // bytes, matching file.length(); for example "data.csv.gz" is inflated here.
            if (file != null && file.getName().endsWith(".gz")) {
                inputStream = new GZIPInputStream(inputStream);
            } else if (url != null && url.getPath().endsWith(".gz")) {
                inputStream = new GZIPInputStream(inputStream);
            }
        } catch (IOException e) {
            // The header read can fail in the constructor; the partly built chain is closed, and a
            // close failure is added as suppressed.
            try {
                inputStream.close();
            } catch (IOException suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }

        return new BufferedInputStream(inputStream);
    }

    /**
     * The file of this source. A URL is first copied to a temporary file with the given suffix,
     * for readers that take files only.
     */
    File getLocalFile(String suffix) throws IOException {
        if (file != null) {
            return file;
        }
        // The temporary name has prefix "url" and the given suffix, and the file is removed when
        // the JVM exits. The copy uses the plain getInputStream(), so it has no progress monitor
        // and is not decompressed.
        final File copy = File.createTempFile("url", suffix);
        copy.deleteOnExit();
        try (InputStream in = getInputStream()) {
            // REPLACE_EXISTING is required because createTempFile has already created the empty
            // file.
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    String getName() {
        if (file != null) {
            return file.getName();
        } else {
            // For URLs this is the whole path part, not only the last segment.
            return url.getPath();
        }
    }

    FileLoader getFileLoader() {
        if (file != null) {
            // Resources resolve next to the file, a bare name such as data.json in the working
            // directory.
            return new FileResourceLoader(file.getAbsoluteFile().getParentFile());
        } else {
            // URL sources resolve resources through the source URL itself.
            return new URLResourceLoader(url);
        }
    }

    public Document getDocument(ApplicationModel applicationModel) {
        // No document is supplied for this kind of source.
        return null;
    }
}
