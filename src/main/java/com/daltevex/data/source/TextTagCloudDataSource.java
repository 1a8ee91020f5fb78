/*
 * Reads a text stream into a TagCloudTableModel filtered by TextFileFilter, and supplies a fixed
 * layout document that selects the tag-cloud algorithm.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.file.filter.TextFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * A data source that reads text files in and generates a tag cloud.
 */
public class TextTagCloudDataSource extends FileURLDataSource {
	static final String type = "TextTagCloud";

	/**
	 * Creates a new data source for the specified file.
	 *
	 * @param file the file to read.
	 */
	public TextTagCloudDataSource(File file) {
		super(file);
	}

	public TextTagCloudDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
		// The stream is closed in finally once the model is built, whether or not the build
		// succeeds.
		BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
		try {
			TagCloudTableModel tableModel = new TagCloudTableModel(bis, new TextFileFilter());
			return tableModel;
		} finally {
			bis.close();
		}
	}

	/**
	 * Builds TreeMap > Layout > Algorithm with name "Tag Cloud". The result is the same for any
	 * argument, because applicationModel is not read.
	 */
	public Document getDocument(ApplicationModel applicationModel) {
		Element root = new Element("TreeMap");

		Element layout = new Element("Layout");
		root.appendChild(layout);

		Element algorithm = new Element("Algorithm");
		algorithm.addAttribute(new Attribute("name", "Tag Cloud"));
		layout.appendChild(algorithm);

		Document doc = new Document(root);

		return doc;
	}
}
