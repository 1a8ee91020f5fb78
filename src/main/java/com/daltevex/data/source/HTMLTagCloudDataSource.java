package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.file.filter.HtmlTextFileFilter;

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
 * A data source that reads HTML files in, takes their text and generates a tag cloud.
 */
public class HTMLTagCloudDataSource extends FileURLDataSource {
	static final String type = "HTMLTagCloud";

	/**
	 * Creates a new data source for the specified file.
	 *
	 * @param file the file to read.
	 */
	public HTMLTagCloudDataSource(File file) {
		super(file);
	}

	public HTMLTagCloudDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
		BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
		TagCloudTableModel tableModel = new TagCloudTableModel(bis, new HtmlTextFileFilter());
		bis.close();
		return tableModel;
	}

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
