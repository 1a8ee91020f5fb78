/*
 * Base for data sources backed by an Apache Commons VFS FileObject. save records only the type and
 * the object's URL. getInputStream(Component) opens that URL and adds a progress monitor when a
 * display exists. It also decompresses when the base name ends in ".gz". getFileLoader resolves
 * related resources through the same FileObject; subclasses supply getType.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.reader.FileLoader;
import com.daltevex.data.reader.FileObjectResourceLoader;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.swing.ProgressMonitorInputStream;

import nu.xom.Document;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;

/**
 * A data source generated from a <code>FileObject</code> object.
 */
public abstract class FileObjectDataSource extends AbstractDataSource {

    protected final FileObject fileObject;

    FileObjectDataSource(FileObject fo) {
        this.fileObject = fo;
    }

    public com.daltevex.persistence.Element save(File targetFile, ElementFactory factory) {
        try {
            com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
            dataSource.addAttribute(factory.newAttribute("type", getType()));
            // If the URL cannot be obtained the trace is printed and save returns null, so callers
            // must handle a missing element.
            dataSource.addAttribute(factory.newAttribute("url", fileObject.getURL().toExternalForm()));
            return dataSource;
        } catch (FileSystemException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract String getType();

    InputStream getInputStream() throws IOException {
        InputStream is;
        is = fileObject.getURL().openStream();
        return new BufferedInputStream(is);
    }

    BufferedInputStream getInputStream(Component contentPane) throws IOException {
        InputStream inputStream = getInputStream();

        // Progress wrapping needs a display; a HeadlessException leaves the plain stream in place.
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                ProgressMonitorInputStream pmis = new ProgressMonitorInputStream(contentPane, "Reading " + getName(), inputStream);
                pmis.getProgressMonitor().setMillisToDecideToPopup(50);
                pmis.getProgressMonitor().setMillisToPopup(50);
                inputStream = pmis;
            } catch (HeadlessException e) {
            }
        }

        // Decided by the base name alone, for example "data.csv.gz".
        if (fileObject.getName().getBaseName().endsWith(".gz")) {
            try {
                // GZIPInputStream reads the header in its constructor, so content that is not gzip
                // fails here. The stream is closed before rethrowing, and any close failure is
                // attached as suppressed.
                inputStream = new GZIPInputStream(inputStream);
            } catch (IOException e) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    e.addSuppressed(closeException);
                }
                throw e;
            }
        }

        // Wraps whatever chain was built, monitor and decompressor included, in one more buffer.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

        return bufferedInputStream;
    }


    String getName() {
        return fileObject.getName().getBaseName();
    }

    FileLoader getFileLoader() {
        return new FileObjectResourceLoader(fileObject);
    }

    public Document getDocument(ApplicationModel applicationModel) {
        // No document is supplied for this kind of source.
        return null;
    }
}
