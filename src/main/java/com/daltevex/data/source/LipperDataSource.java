/*
 * Loads a zipped feed by opening the source stream as a ZipInputStream and moving to its first
 * entry. load then reads that entry as a tab-delimited table with a header, through
 * PerfectDataReader into RowMajorTableModel. The zip stream is closed in finally after loading.
 * getDocument supplies a default TreeMap document with labeling set to None.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * Reads a Lipper data feed: a zip archive whose first entry, Asset.txt, is a tab-delimited table
 * with a header line.
 */
public class LipperDataSource extends FileURLDataSource {
	static final String type = "Lipper";

	public LipperDataSource(File file) {
		super(file);
	}

	public LipperDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
		final ZipInputStream zin = new ZipInputStream(getInputStream(checkContentPane(contentPane)));
		try {
			// getNextEntry must come first: it positions the stream at the start of the first
			// entry's data, which load reads from.
			return load(zin, zin.getNextEntry());
		} finally {
			zin.close();
		}
	}

	/**
	 * Reads the table of the entry the stream stands at.
	 */
	static TableModel load(ZipInputStream zin, ZipEntry entry) throws IOException {
		// A ZipInputStream signals end of stream at the end of the current entry, so the reader
		// sees only this entry's text, decoded with UTF-8 as given to CharsetToolkit.
		final PerfectDataReader dataReader = new PerfectDataReader(
				new CharsetToolkit(new BufferedInputStream(zin), StandardCharsets.UTF_8).getReader(),
				TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
		return new RowMajorTableModel(dataReader, true);
	}

	static Document getDefaultDocument(ApplicationModel applicationModel) {
		// The document nests Layout inside the TreeMap root and a Labeling element named None
		// inside Layout.
		final Element root = new Element("TreeMap");
		final Element layout = new Element("Layout");
		root.appendChild(layout);
		final Element labeling = new Element("Labeling");
		labeling.addAttribute(new Attribute("name", "None"));
		layout.appendChild(labeling);
		return new Document(root);
	}

	@Override
	public Document getDocument(ApplicationModel applicationModel) {
		return getDefaultDocument(applicationModel);
	}
}
