/*
 * Drives the sheet chooser that ODFSpreadsheetDataSource opens when it loads a two-sheet document.
 * A helper thread keeps clicking the default button of any dialog that is showing, while the test
 * thread blocks in load. The result must be the first sheet, whose top cell becomes the first
 * column name.
 */
package com.daltevex.data.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.table.OdfTable;

class ODFSpreadsheetDataSourceTest {

    @TempDir
    File dir;

    /** S10: Enter in the sheet chooser (its default button) loads the chosen sheet. */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void enterInSheetChooserLoadsSheet() throws Exception {
        // No dialog can open without a display, so the test is skipped when headless.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        final OdfSpreadsheetDocument document = OdfSpreadsheetDocument.newSpreadsheetDocument();
        document.getTableList().get(0).getCellByPosition(0, 0).setStringValue("First");
        final OdfTable second = OdfTable.newTable(document);
        second.getCellByPosition(0, 0).setStringValue("Second");
        final File file = new File(dir, "t.ods");
        document.save(file);

        // Presses the default button of the chooser until it is gone.
        final Thread enter = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        // The click is queued on the event thread, since Swing components must be
                        // used there, and it repeats every 100 ms for as long as the dialog shows.
                        SwingUtilities.invokeLater(() -> ((JDialog) window).getRootPane().getDefaultButton().doClick());
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if the interrupt below is never
        // reached.
        enter.setDaemon(true);
        enter.start();
        final JPanel pane = new JPanel();
        pane.setSize(100, 100);
        // load returns only after the chooser is answered, and the sized panel serves as its
        // parent.
        final TableModel table = new ODFSpreadsheetDataSource(file).load(pane);
        enter.interrupt();
        assertEquals("First", table.getColumnName(0));
    }
}
