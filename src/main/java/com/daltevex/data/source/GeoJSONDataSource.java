/*
 * Reads GeoJSON from a file or URL into table form, with progress and ".gz" handling from the
 * inherited getInputStream. GeoJSONTableModel parses the stream. loadTableModel wraps the parsed
 * model in a converting SimpleTableModel. loadDataFrame hands the raw model to DefaultDataFrame.
 * Both paths close the stream in finally.
 */
package com.daltevex.data.source;

import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.data.table.GeoJSONTableModel;
import com.daltevex.data.table.SimpleTableModel;
import com.daltevex.molap.dataframe.MutableDataFrame;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * A GeoJSON DataSource.
 */
public class GeoJSONDataSource extends FileURLDataSource {

  static final String type = "GeoJSON";

  public GeoJSONDataSource(File file) {
    super(file);
  }

  public GeoJSONDataSource(URL url) {
    super(url);
  }

  public String getType() {
    return type;
  }

  public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
    // The table-model path always converts values.
    TableModel tableModel = load(contentPane, true);
    return tableModel;
  }

  public TableModel load(Component contentPane, boolean autoConvert) throws IOException {
    BufferedInputStream bis = getInputStream(checkContentPane(contentPane));

    try {
      // The stream is closed as soon as this constructor returns, so the model reads all it needs
      // here.
      GeoJSONTableModel dataReader = new GeoJSONTableModel(bis);

      TableModel tableModel = new SimpleTableModel(dataReader, autoConvert);

      return tableModel;
    } finally {
      bis.close();
    }
  }

  @Override
  public MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException {
      BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
      try {
        // No conversion wrapper here; the data frame takes the parsed model directly.
        final GeoJSONTableModel tableModel = new GeoJSONTableModel(bis);
        return new DefaultDataFrame<>(tableModel, true);
      } finally {
        bis.close();
      }
  }
}
