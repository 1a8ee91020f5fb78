/*
 * Loads named resources by appending them to a root URL, and derives the parent directory URL of a
 * given URL.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resource loader that loads resources via <code>URL</code>.
 *
 */
public class URLResourceLoader implements FileLoader {

  private final URL root;

  public URLResourceLoader(URL root) {
    this.root = root;
  }

  @Override
  public InputStream load(String name) {
    try {
      // Joins with a single slash, so a root that already ends in "/" yields a doubled slash.
      URL url = new URL(root.toExternalForm() + "/" + name);

      return url.openStream();
    } catch (IOException e) {
      // Any I/O failure, including a malformed URL since MalformedURLException is an IOException,
      // comes back as null rather than an exception.
      return null;
    }
  }

  public static URL getParent(URL url) throws MalformedURLException {
    int idx = url.getPath().lastIndexOf('/');

    // There is no parent when the path has no slash or ends with one: "/a/b/" gives null, while
    // "/a/b.txt" gives "/a/".
    if (idx == -1 || idx == url.getPath().length() - 1) {
      return null;
    }

    String parentPath;
    if (idx == 0) {
      parentPath = "/";
    } else {
      parentPath = url.getPath().substring(0, idx) + "/";
    }

    // Only protocol, host, port and the parent path are kept, so any query or fragment is dropped.
    return new URL(url.getProtocol(), url.getHost(), url.getPort(), parentPath);
  }

}
