/*
 * Loads a JSON source by parsing its stream into a JSONTableModel and wrapping that in a
 * SimpleTableModel. The stream is closed in finally, whether parsing succeeds or fails.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.JSONTableModel;
import com.daltevex.data.table.SimpleTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * A JSON DataSource: an array of objects, one row each.
 */
public class JSONDataSource extends FileURLDataSource {

  static final String type = "JSON";

  public JSONDataSource(File file) {
    super(file);
  }

  public JSONDataSource(URL url) {
    super(url);
  }

  public String getType() {
    return type;
  }

  public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
    BufferedInputStream bis = getInputStream(checkContentPane(contentPane));

    TableModel tableModel;
    try {
      // JSONTableModel reads and parses the whole stream inside its constructor, so the stream can
      // be closed as soon as this returns.
      tableModel = new SimpleTableModel(new JSONTableModel(bis), true);
    } finally {
      bis.close();
    }

    return tableModel;
  }
}
