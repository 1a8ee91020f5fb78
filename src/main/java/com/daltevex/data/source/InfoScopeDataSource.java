/*
 * Gives the InfoScope type name to a DaltevexDataSource built from a file or a URL; all loading is
 * inherited.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

/**
 * Data source of the InfoScope type.
 */
public class InfoScopeDataSource extends DaltevexDataSource {
	public static final String type = "InfoScope";

	public InfoScopeDataSource(File file) {
		super(file);
	}

	public InfoScopeDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}
}
