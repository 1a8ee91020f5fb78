package com.daltevex.data.table;

import java.io.File;

import javax.swing.ProgressMonitor;

/**
 * The directory listing of {@link DirectoryStructureTableModel}, under the name the data sources
 * try first; the java.io walk serves both.
 */
public class NIODirectoryStructureTableModel extends DirectoryStructureTableModel {

    public NIODirectoryStructureTableModel(File root, ProgressMonitor progressMonitor) {
        super(root, progressMonitor);
    }
}
