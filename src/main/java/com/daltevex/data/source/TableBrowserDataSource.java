/*
 * Uses the parent data-source behaviour unchanged and differs only by the type name "TableBrowser"
 * that getType returns.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

public class TableBrowserDataSource extends DaltevexDataSource {
	public static final String type = "TableBrowser";

	public TableBrowserDataSource(File file) {
		super(file);
	}

	public TableBrowserDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}
}
