/*
 * Covers specific data source cases: a .tm file that is plain tab text, a private clipboard, the
 * Netdraw node and tie blocks, SPSS and SAS files read by URL, a directory source recreated from
 * XML, a bare file name, and a jar read by URL. It reuses the write and jar helpers of
 * DataSourceTest.
 */
package com.daltevex.data.source;

import static com.daltevex.data.source.DataSourceTest.jar;
import static com.daltevex.data.source.DataSourceTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.molap.persistence.DataSourceContent;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSourceSlipsTest {
    @TempDir
    Path dir;

    @Test
    void s2PlainTabPackageHasMainFrame() throws Exception {
        // The .tm file here is plain tab text, not a zip, and must still yield a main frame with
        // its one row.
        final File file = write(dir.resolve("a.tm"), "name\tvalue\na\t1\n");
        final DataSourceContent content = new TreeMapDataSource(file).loadDataSourceContent(null);
        assertEquals(1, content.getDataFrame().getRowCount());
    }

    @Test
    void s3ClipboardReadsTheGivenClipboard() throws Exception {
        // A private Clipboard instance keeps the test away from the system clipboard.
        final Clipboard clipboard = new Clipboard("test");
        clipboard.setContents(new StringSelection("name\tvalue\na\t1\n"), null);
        final TableModel table = new ClipboardDataSource(clipboard).load(null);
        assertEquals(1, table.getRowCount());
        assertEquals("a", table.getValueAt(0, 0));
    }

    @Test
    void s4NetdrawContentKeepsNodes() throws Exception {
        final File file = write(dir.resolve("a.vna"), "*Node data\nID name\n1 a\n2 b\n*Tie data\nfrom to strength\n1 2 1\n");
        final DataSourceContent content = new NetdrawVNADataSource(file).loadDataSourceContent(null);
        // The node block must appear as the frame named nodes, with two rows. The single tie
        // becomes the main frame.
        assertEquals(2, content.getDataFrames().get("nodes").getRowCount());
        assertEquals(1, content.getDataFrame().getRowCount());
    }

    @Test
    void s6SasAndSpssSourcesReadTheirUrl() throws Exception {
        final URL sav = getClass().getResource("/com/daltevex/data/table/tiny.sav");
        assertTrue(new SpssDataSource(sav).load(null).getRowCount() > 0);
        final Path sas = dir.resolve("people.sas7bdat");
        // The SAS sample is stored gzipped and unpacked into the temporary directory, so the
        // source can read it through a file URL.
        try (InputStream in = new GZIPInputStream(getClass().getResourceAsStream("people.sas7bdat.gz"))) {
            Files.copy(in, sas);
        }
        assertTrue(new SASDataSource(sas.toUri().toURL()).load(null).getRowCount() > 0);
    }

    @Test
    void s8DirectoryFormatReadsRelativePath() throws Exception {
        write(dir.resolve("sub/a.txt"), "a");
        final Element element = new Element("DataSource");
        element.addAttribute(new Attribute("type", "Directory"));
        element.addAttribute(new Attribute("relativePath", "sub"));
        // relativePath is resolved against dir, so the source lists sub and finds its single file.
        assertEquals(1, DataSourceFactory.getDataSource(dir.toFile(), element, null).load(null).getRowCount());
    }

    @Test
    void s11BareFileNameLoadsResourcesFromWorkingDirectory() throws Exception {
        // The bare name pom.xml is resolved against the working directory.
        try (InputStream in = new CommaDelimitedDataSource(new File("pom.xml")).getFileLoader().load("pom.xml")) {
            assertNotNull(in);
        }
    }

    @Test
    void s18JarLoadsFromUrl() throws Exception {
        final TableModel table = new JarDataSource(jar(dir).toURI().toURL()).load(null);
        // The jar holds two classes, so the table has two rows.
        assertEquals(2, table.getRowCount());
    }
}
