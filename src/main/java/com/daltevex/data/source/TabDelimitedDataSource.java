/*
 * Loads tab-separated text from a file or URL into a table model or a data frame. Both paths use
 * loadTableModel(contentPane, autoConvert), which decodes the stream with CharsetToolkit using a
 * fallback charset name and feeds a tab tokenizer into PerfectDataReader together with the typemap
 * builders. The result is a RowMajorTableModel, rewrapped in a TreeMapTableModel when it has an
 * empty column.
 */
package com.daltevex.data.source;

import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.molap.dataframe.MutableDataFrame;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class TabDelimitedDataSource extends FileURLDataSource {
	public static final String type = "TabDelimited";


	/**
	 * Charset name passed to CharsetToolkit. Charset.forName resolves it only at load time, so an
	 * unknown name fails there rather than in the constructor.
	 */
	private final String defaultCharset;
	/**
	 * Typemap builders handed unchanged to PerfectDataReader.
	 */
	private final TypemapModel.Builder[] builders;
	
	public TabDelimitedDataSource(File file, String defaultCharset, TypemapModel.Builder... builders) {
		super(file);
		this.defaultCharset = defaultCharset;
		this.builders = builders;
	}

	public TabDelimitedDataSource(URL url, String defaultCharset, TypemapModel.Builder... builders) {
		super(url);
		this.defaultCharset = defaultCharset;
		this.builders = builders;
	}

	public TabDelimitedDataSource(File file) {
    	// Uses "UTF-8"; the empty varargs list gives an empty builders array.
    	this(file, "UTF-8");
    }

	public TabDelimitedDataSource(URL url) {
		this(url, "UTF-8");
	}

	@Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
		// The table path keeps automatic value conversion on.
		return loadTableModel(contentPane, true);
    }

	@Override
	public MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException {
		// The data-frame path turns conversion off and builds the frame from the raw table.
		return new DefaultDataFrame<Integer, String, Object>(loadTableModel(contentPane, false), true);
	}

	public TableModel loadTableModel(Component contentPane, boolean autoConvert) throws IOException, SQLException {
		// The table is built inside the try, so the stream is closed right after construction, and
		// also when reading fails.
		BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
		TableModel tableModel;
		try {
			BufferedReader reader = new CharsetToolkit(bis, Charset.forName(defaultCharset)).getReader();
			PerfectDataReader dataReader = new PerfectDataReader(reader, TokenizerFactory.getTabDelimitedInstance(), true, false, "String", 0, Integer.MAX_VALUE, 1, DefaultTypemapModel.getInstance(), builders);
			dataReader.setFileLoader(getFileLoader());
			tableModel = new RowMajorTableModel(dataReader, autoConvert);
		} finally {
			bis.close();
		}

		// Checked after the stream is closed, on the finished table.
		if (TreeMapTableModel.containsEmptyColumn(tableModel)) {
			return new TreeMapTableModel(tableModel);
		} else {
			return tableModel;
		}
	}
}
