/*
 * Uses the parent data-source behaviour unchanged; only getType's name "TreeMap" differs.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

public class TreeMapDataSource extends DaltevexDataSource {
	public static final String type = "TreeMap";

	public TreeMapDataSource(File file) {
		super(file);
	}

	public TreeMapDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}
}
