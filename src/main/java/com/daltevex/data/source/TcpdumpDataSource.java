package com.daltevex.data.source;

import com.daltevex.data.table.TcpdumpTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * A data source that takes a file produced by the unix tcpdump command and parses it into a table model.
 */
public class TcpdumpDataSource extends FileURLDataSource {
	static final String type = "tcpdump";


	public TcpdumpDataSource(File file) {
		super(file);
	}

	public TcpdumpDataSource(URL url) {
		super(url);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
		BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
		try {
			return new TcpdumpTableModel(bis);
		} finally {
			bis.close();
		}
	}
}
