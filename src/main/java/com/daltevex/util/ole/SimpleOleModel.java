package com.daltevex.util.ole;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * An OLE container (such as an Excel 97-2003 workbook), read with POI's POIFS. Its entries are
 * listed depth first, the root first; a stream entry is read into a {@link SimpleOleInputStream}.
 */
public class SimpleOleModel implements OleModel {
  private final PpsModel ppsModel = new SimplePpsModel();

  /**
   * Reads the whole container.
   *
   * @throws IOException if the stream cannot be read or holds no OLE container
   *     (org.apache.poi.poifs.filesystem.NotOLE2FileException)
   */
  public SimpleOleModel(InputStream inputStream) throws IOException {
    final POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
    add(fileSystem.getRoot(), PpsBlockModel.ROOT);
  }

  private void add(Entry entry, int type) {
    final int size = entry instanceof DocumentEntry ? ((DocumentEntry) entry).getSize() : 0;
    ppsModel.addPpsBlockModel(new SimplePpsBlockModel(entry, type, size));
    if (entry instanceof DirectoryEntry) {
      for (Entry child : (DirectoryEntry) entry) {
        add(child, child.isDirectoryEntry() ? PpsBlockModel.STORAGE : PpsBlockModel.STREAM);
      }
    }
  }

  public PpsModel getPpsModel() {
    return ppsModel;
  }

  /**
   * @throws IllegalArgumentException if the entry is no stream of this container
   * @throws UncheckedIOException if the stream cannot be read
   */
  public OleInputStream getStreamModel(PpsBlockModel ppsBlockModel) {
    if (!(ppsBlockModel instanceof SimplePpsBlockModel)
        || !(((SimplePpsBlockModel) ppsBlockModel).getEntry() instanceof DocumentEntry)) {
      throw new IllegalArgumentException("Not a stream: " + ppsBlockModel);
    }
    final DocumentEntry entry = (DocumentEntry) ((SimplePpsBlockModel) ppsBlockModel).getEntry();
    try (DocumentInputStream in = new DocumentInputStream(entry)) {
      final byte[] data = new byte[entry.getSize()];
      in.readFully(data);
      return new SimpleOleInputStream(data);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
