/*
 * Static entry points that load and save data models as tab-delimited text, CSV, binary or
 * gzip-compressed binary, plus clipboard export and a save dialog. Each loader builds a reader and
 * hands it to load, which builds a SimpleDataModel and closes the reader. Text loaders that find
 * no class header add type inference through AutoTypeDataModel. Savers wrap the target in a
 * BufferedWriter and pass it to a format-specific DataWriter. Most I/O failures are logged through
 * Logging and yield null or nothing, while the loadTxt overloads rethrow them unchecked.
 */
package com.daltevex.data;

import com.daltevex.common.logging.Logging;
import com.daltevex.data.reader.BinaryDataReader;
import com.daltevex.data.reader.CsvDataReader;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TabDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.writer.CsvDataWriter;
import com.daltevex.data.writer.DataWriter;
import com.daltevex.data.writer.GenericDataWriter;
import com.daltevex.data.writer.TabDataWriter;
import com.daltevex.util.file.CharsetToolkit;
import com.daltevex.util.file.filter.DaltevexCommaDelimitedFileFilter;
import com.daltevex.util.file.filter.DaltevexTabDelimitedFileFilter;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class DataHelper {
  /**
   * Instance entry point that writes tab-delimited text through saveTxt, with the name used as a
   * file path.
   */
  public void save(DataModel dataModel, String filename) {
    saveTxt(dataModel, filename);
  }

  public static DataModel loadTxt(String filename) {
    return loadTxt(new File(filename));
  }

  /**
   * The stream is buffered only if it is not buffered already, then read as tab-delimited text
   * through CharsetToolkit's reader. If the reader found no class header, each column gets an
   * inferred type and the result is wrapped in a SimpleDataModel. An IOException is rethrown with
   * its cause.
   */
  public static DataModel loadTxt(InputStream is) {
    try {
      final BufferedInputStream bis;
      if (is instanceof BufferedInputStream) bis = (BufferedInputStream) is;
      else bis = new BufferedInputStream(is);
      PerfectDataReader dataReader = new PerfectDataReader(new CharsetToolkit(bis).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
      DataModel dataModel = load(dataReader);
      if (!dataReader.isHasClassHeader())
        dataModel = new SimpleDataModel(new AutoTypeDataModel(dataModel));
      return dataModel;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static DataModel loadTxt(File file) {
    try {
      // Same steps as the stream overload, but the RuntimeException carries only the file in its
      // message, not the IOException.
      PerfectDataReader dataReader = new PerfectDataReader(new CharsetToolkit(file).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
      DataModel dataModel = load(dataReader);
      if (!dataReader.isHasClassHeader())
        dataModel = new SimpleDataModel(new AutoTypeDataModel(dataModel));
      return dataModel;
    } catch (IOException e) {
      throw new RuntimeException("Cannot read file " + file);
    }
  }

  public static DataModel loadTxt(File file, Charset charset) {
    try {
      // Like loadTxt(File), except that the caller's charset is passed to CharsetToolkit.
      PerfectDataReader dataReader = new PerfectDataReader(new CharsetToolkit(file, charset).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
      DataModel dataModel = load(dataReader);
      if (!dataReader.isHasClassHeader())
        dataModel = new SimpleDataModel(new AutoTypeDataModel(dataModel));
      return dataModel;
    } catch (IOException e) {
      throw new RuntimeException("Cannot read file " + file);
    }
  }

  /**
   * This goes through loadTxt(Reader), that is TabDataReader, without header detection or type
   * inference. The stream is closed on success and on failure.
   */
  public static DataModel loadTxt(URL url, String charsetName) {
    try {
      InputStream in = url.openStream();
      try {
        return loadTxt(new InputStreamReader(in, charsetName));
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new RuntimeException("Cannot read URL " + url);
    }
  }

  public static DataModel loadTxt(URL url) {
    // Defaults to Cp1252, Java's name for the Windows Latin-1 charset.
    return loadTxt(url, "Cp1252");
  }

  /**
   * Looks the name up as a resource relative to the context class and reads it as Cp1252 text. Any
   * exception, including a missing resource, falls back to treating the name as a file path, which
   * adds header detection and type inference, so the two paths can give different column types.
   */
  public static DataModel loadTxt(Class context, String filename) {
    try {
      InputStream in = context.getResourceAsStream(filename);
      try {
        return loadTxt(new InputStreamReader(in, "Cp1252"));
      } finally {
        in.close();
      }
    } catch (Exception e) {
      return loadTxt(filename);
    }
  }

  public static DataModel loadTxt(Reader reader) {
    return loadTxt(new BufferedReader(reader));
  }

  public static DataModel loadTxt(BufferedReader reader) {
    return load(new TabDataReader(reader));
  }

  /**
   * FileReader applies the platform default charset. A failure to open the file is logged and null
   * is returned.
   */
  public static DataModel loadCsv(File file) {
    try {
      return loadCsv(new FileReader(file));
    } catch (IOException e) {
      Logging.getInstance().process(e);
      return null;
    }
  }

  public static DataModel loadCsv(Reader reader) {
    return loadCsv(new BufferedReader(reader));
  }

  public static DataModel loadCsv(BufferedReader reader) {
    return load(new CsvDataReader(reader));
  }

  public static DataModel loadCompressedBinary(String filename) {
    return loadCompressedBinary(new File(filename));
  }

  /**
   * Decompresses the file as gzip before reading it as binary. On IOException the file stream is
   * closed here, the error is logged and null is returned.
   */
  public static DataModel loadCompressedBinary(File file) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      return loadBinary(new BufferedInputStream(new GZIPInputStream(fis)));
    } catch (IOException e) {
      closeQuietly(fis);
      Logging.getInstance().process(e);
      return null;
    }
  }

  /**
   * A null stream and close failures are both ignored, so error paths can call this without
   * further checks.
   */
  private static void closeQuietly(InputStream in) {
    if (in == null) return;
    try {
      in.close();
    } catch (IOException ignored) {
    }
  }

  public static DataModel loadBinary(String filename) {
    return loadBinary(new File(filename));
  }

  /**
   * A failure to open the file is logged and gives null instead of an exception.
   */
  public static DataModel loadBinary(File file) {
    try {
      return loadBinary(new BufferedInputStream(new FileInputStream(file)));
    } catch (IOException e) {
      Logging.getInstance().process(e);
      return null;
    }
  }

  public static DataModel loadBinary(InputStream stream) {
    return loadBinary(new DataInputStream(stream));
  }

  public static DataModel loadBinary(DataInputStream stream) {
    return load(new BinaryDataReader(stream));
  }

  /**
   * Every loader ends here. The reader is closed right after the SimpleDataModel is built from it,
   * so callers must not close or reuse it.
   */
  public static DataModel load(DataReader reader) {
    DataModel dataModel = new SimpleDataModel(reader);

    reader.close();

    return dataModel;
  }

  public static void saveTxt(DataModel dataModel, String filename) {
    saveTxt(dataModel, new File(filename));
  }

  /**
   * IOExceptions from opening or writing are logged, not thrown. The FileWriter is closed after
   * the tab writer has flushed it.
   */
  public static void saveTxt(DataModel dataModel, File file) {
    try {
      FileWriter writer = new FileWriter(file);
      saveTxt(dataModel, writer);
      writer.close();
    } catch (IOException e) {
      Logging.getInstance().process(e);
    }
  }

  public static void saveTxt(DataModel dataModel, Writer writer) {
    saveTxt(dataModel, new BufferedWriter(writer));
  }

  /**
   * Flushes but does not close the writer, so the caller keeps ownership of it, and a flush
   * failure is only logged.
   */
  public static void saveTxt(DataModel dataModel, BufferedWriter writer) {
    DataWriter dataWriter = new TabDataWriter(writer);
    dataWriter.write(dataModel);

    try {
      writer.flush();
    } catch (IOException e) {
      Logging.getInstance().process(e);
    }
  }

  public static void saveCsv(DataModel dataModel, String filename) {
    saveCsv(dataModel, new File(filename));
  }

  /**
   * Same sequence as the tab-delimited file save, with CsvDataWriter doing the formatting.
   */
  public static void saveCsv(DataModel dataModel, File file) {
    try {
      FileWriter writer = new FileWriter(file);
      saveCsv(dataModel, writer);
      writer.close();
    } catch (IOException e) {
      Logging.getInstance().process(e);
    }
  }

  public static void saveCsv(DataModel dataModel, Writer writer) {
    saveCsv(dataModel, new BufferedWriter(writer));
  }

  /**
   * Like saveTxt, it flushes without closing and only logs a flush failure.
   */
  public static void saveCsv(DataModel dataModel, BufferedWriter writer) {
    DataWriter dataWriter = new CsvDataWriter(writer);
    dataWriter.write(dataModel);

    try {
      writer.flush();
    } catch (IOException e) {
      Logging.getInstance().process(e);
    }
  }

  public static void saveCustom(DataModel dataModel, String filename, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
    saveCustom(dataModel, new File(filename), delim, hasColumnHeader, hasClassHeader, missing);
  }

  public static void saveCustom(DataModel dataModel, File file, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
    try {
      FileWriter writer = new FileWriter(file);
      saveCustom(dataModel, writer, delim, hasColumnHeader, hasClassHeader, missing);
      writer.close();
    } catch (IOException e) {
      Logging.getInstance().process(e);
    }
  }

  public static void saveCustom(DataModel dataModel, Writer writer, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
    saveCustom(dataModel, new BufferedWriter(writer), delim, hasColumnHeader, hasClassHeader, missing);
  }

  /**
   * The delimiter, the header flags and the missing-value text go to GenericDataWriter unchanged,
   * and flushing follows the same rule as saveTxt.
   */
  public static void saveCustom(DataModel dataModel, BufferedWriter writer, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
    DataWriter dataWriter = new GenericDataWriter(writer, delim, hasColumnHeader, hasClassHeader, missing);
    dataWriter.write(dataModel);

    try {
      writer.flush();
    } catch (IOException e) {
      Logging.getInstance().process(e);
    }
  }

  /**
   * Builds the whole table as one string in memory, with every line ending in a newline including
   * the last, and puts it on the system clipboard as plain text.
   */
  public static void saveCustomToClipboard(DataModel dataModel, String delim, boolean hasColumnHeader, boolean hasClassHeader, String missing) {
    StringBuffer sbf = new StringBuffer();

    if (hasColumnHeader) {
      for (int column = 0; column < dataModel.getColumnCount(); column++) {
        sbf.append(dataModel.getColumnName(column));
        if (column < dataModel.getColumnCount() - 1)
          sbf.append(delim);
      }
      sbf.append("\n");
    }

    if (hasClassHeader) {
      for (int column = 0; column < dataModel.getColumnCount(); column++) {
        // java.lang names are shortened, so java.lang.Integer is written as Integer and
        // java.net.URL as URL, while any other class keeps its full name.
        String className = dataModel.getColumnClass(column).getName();
        if (className.startsWith("java.lang.")) className = className.substring("java.lang.".length());
        else if (className.equals("java.net.URL")) className = "URL";
        sbf.append(className);
        if (column < dataModel.getColumnCount() - 1)
          sbf.append(delim);
      }
      sbf.append("\n");
    }

    for (int row = 0; row < dataModel.getRowCount(); row++) {
      for (int column = 0; column < dataModel.getColumnCount(); column++) {
        // Available values go through StringBuffer.append(Object), so a null cell is written as
        // the text null. Unavailable cells get the missing string.
        if (dataModel.isAvailable(row, column))
          sbf.append(dataModel.getValueAt(row, column));
        else
          sbf.append(missing);
        if (column < dataModel.getColumnCount() - 1)
          sbf.append(delim);
      }
      sbf.append("\n");
    }

    StringSelection stsel = new StringSelection(sbf.toString());
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // The selection is its own clipboard owner.
    clipboard.setContents(stsel, stsel);
  }

  public static void saveTxtToClipboard(DataModel dataModel) {
    // Tab delimited, with both header rows and with unavailable cells left empty.
    saveCustomToClipboard(dataModel, "\t", true, true, "");
  }

  /**
   * Offers comma- and tab-delimited filters, and the tab filter is set last, so it is the one
   * selected when the dialog opens. The format follows the chosen filter, not the file extension,
   * and any other filter or a cancel saves nothing.
   */
  public static void save(Component component, DataModel dataModel, File defaultFile) {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setFileFilter(new DaltevexCommaDelimitedFileFilter());
    fileChooser.setFileFilter(new DaltevexTabDelimitedFileFilter());
    fileChooser.setSelectedFile(defaultFile);

    int result = fileChooser.showSaveDialog(component);
    if (result == JFileChooser.APPROVE_OPTION) {
      File file = fileChooser.getSelectedFile();
      FileFilter fileFilter = fileChooser.getFileFilter();

      if (fileFilter instanceof DaltevexTabDelimitedFileFilter) {
        saveTxt(dataModel, file);
      } else if (fileFilter instanceof DaltevexCommaDelimitedFileFilter) {
        saveCsv(dataModel, file);
      }
    }
  }
}
