/*
 * Wraps a directory as a data source and persists its location in three forms: plain path,
 * absolute path and a path relative to the saved file. The element constructor restores the
 * location by trying the relative form, then the absolute form, then the plain path.
 * loadTableModel scans the directory into a table model, with a progress dialog when one can be
 * shown. getDocument supplies a fixed TreeMap layout whose labeling is "None".
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.DirectoryStructureTableModel;
import com.daltevex.data.table.NIODirectoryStructureTableModel;
import com.daltevex.persistence.ElementFactory;
import com.daltevex.util.file.FileHelper;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * A tree data generated from a directory structure.
 */
public class DirectoryDataSource extends AbstractDataSource {

    /**
     * Written as the "type" attribute by save through getType.
     */
    static final String type = "Directory";

    private final File file;

    public DirectoryDataSource(File directory) {
        this.file = directory;
    }

    /**
     * Constructor.
     *
     * @param e the element.
     */
    public DirectoryDataSource(Element e) {
        // Each stored form is used only if a file exists there, so a moved project still finds a
        // directory kept beside it; a relative path resolves against the working directory.
        String relativePath = e.getAttributeValue("relativePath");

        if (relativePath != null) {
            File file = new File(relativePath);
            if (file.exists()) {
                this.file = file;
                return;
            }
        }

        String absolutePath = e.getAttributeValue("absolutePath");
        if (absolutePath != null) {
            File file = new File(absolutePath);
            if (file.exists()) {
                this.file = file;
                return;
            }
        }

        // The plain path is the last resort and is taken even when nothing exists at it.
        String path = e.getAttributeValue("path");
        this.file = new File(path);
    }

    public com.daltevex.persistence.Element save(File targetFile, ElementFactory factory) {
        com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
        dataSource.addAttribute(factory.newAttribute("type", getType()));
        // All three forms are written so the element constructor has fallbacks to try in order.
        dataSource.addAttribute(factory.newAttribute("path", file.getPath()));
        dataSource.addAttribute(factory.newAttribute("absolutePath", file.getAbsolutePath()));
        try {
            // The relative path is computed against the target file; if that fails the trace is
            // printed and the element is returned without relativePath.
            dataSource.addAttribute(factory.newAttribute("relativePath", FileHelper.getRelativePath(file.getAbsolutePath(), targetFile.getAbsolutePath(), File.separator)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataSource;
    }

    String getType() {
        return type;
    }

    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        ProgressMonitor progressMonitor = null;

        // The monitor is created only with a display and off the event dispatch thread, because a
        // dialog opened from that thread could not repaint while the same thread scans.
        if (!GraphicsEnvironment.isHeadless() && !SwingUtilities.isEventDispatchThread()) {
            try {
                // No total is known before scanning, so the range is 0 to Integer.MAX_VALUE.
                progressMonitor = new ProgressMonitor(contentPane, "Scanning file system", "", 0, Integer.MAX_VALUE);
                progressMonitor.setMillisToDecideToPopup(50);
                progressMonitor.setMillisToPopup(50);
            } catch (HeadlessException e) {
            }
        }

        try {
            // The NIO model is tried first; if its classes cannot be loaded, the
            // NoClassDefFoundError selects the older model with the same arguments.
            return new NIODirectoryStructureTableModel(file, progressMonitor);
        } catch (NoClassDefFoundError e) {
            return new DirectoryStructureTableModel(file, progressMonitor);
        }
    }

    public Document getDocument(ApplicationModel applicationModel) {
        // The layout only sets labeling to "None"; applicationModel is not consulted.
        Element rootElement = new Element("TreeMap");
        Element layoutElement = new Element("Layout");
        {
            rootElement.appendChild(layoutElement);

            Element labelingElement = new Element("Labeling");
            {
                labelingElement.addAttribute(new Attribute("name", "None"));
                layoutElement.appendChild(labelingElement);
            }
        }

        Document document = new Document(rootElement);
        return document;
    }
}
