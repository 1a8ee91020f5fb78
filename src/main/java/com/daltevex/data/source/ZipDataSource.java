/*
 * Reads a zip archive and chooses a loader from its first entry. An archive whose first entry is
 * "Asset.txt" goes to the static loader of the related data source class and sets a flag. Any
 * other archive goes to ZipTableModel, starting from that entry. getDocument reads the flag to
 * pick a layout, so it reflects the last loadTableModel call.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.ZipTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

public class ZipDataSource extends FileURLDataSource {
	static final String type = "Zip";
	/**
	 * Set only after an Asset.txt load succeeds and never cleared, so it stays true for later
	 * loads of the same instance.
	 */
	private boolean isLipper = false;

	public ZipDataSource(File file) {
		super(file);
	}

	public ZipDataSource(URL url) {
		super(url);
	}

	public String getType() {
		return type;
	}

	public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
		BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
		ZipInputStream zin = new ZipInputStream(bis);

		TableModel tableModel;
		try {
			ZipEntry firstEntry = zin.getNextEntry();
			// An empty archive gives a null first entry, which then goes to load as null.
			if (firstEntry != null && firstEntry.getName().equals("Asset.txt")) {
				tableModel = LipperDataSource.load(zin, firstEntry);
				isLipper = true;
			} else {
				tableModel = load(zin, firstEntry);
			}
		} finally {
			// Closing the ZipInputStream also closes the buffered stream beneath it. The table is
			// already built at this point.
			zin.close();
		}

		return tableModel;
	}

	/**
	 * Without the flag, it builds TreeMap > Layout > Labeling with name "None".
	 */
	public Document getDocument(ApplicationModel applicationModel) {
		if (isLipper) {
			return LipperDataSource.getDefaultDocument(applicationModel);
		} else {
			Element root = new Element("TreeMap");

			Element layout = new Element("Layout");
			root.appendChild(layout);

			Element algorithm = new Element("Labeling");
			algorithm.addAttribute(new Attribute("name", "None"));
			layout.appendChild(algorithm);

			Document doc = new Document(root);

			return doc;
		}
	}

	/**
	 * Receives the stream positioned just after the given entry's header, with that entry possibly
	 * null.
	 */
	static ZipTableModel load(ZipInputStream zin, ZipEntry entry) {
		return new ZipTableModel(zin, entry);

	}
}
