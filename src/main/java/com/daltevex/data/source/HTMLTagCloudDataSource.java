package com.daltevex.data.source;

import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.file.filter.HtmlTextFileFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * A data source that reads HTML files in, takes their text and generates a tag cloud; the rest as
 * for text files.
 */
public class HTMLTagCloudDataSource extends TextTagCloudDataSource {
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
		TagCloudTableModel tableModel;
		try {
			tableModel = new TagCloudTableModel(bis, new HtmlTextFileFilter());
		} finally {
			bis.close();
		}
		return tableModel;
	}
}
