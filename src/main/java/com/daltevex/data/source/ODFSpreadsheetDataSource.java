/*
 * Loads one worksheet of an ODF spreadsheet, read from a file or URL, as a Swing table model, and
 * saves where it came from as a persistence element. loadTableModel reads the document and takes
 * the worksheet named by sheetName if it exists. Otherwise it chooses among the worksheets that
 * have rows, asking the user through the modal SheetSelector when there are several and a
 * component to anchor the dialog. The chosen name is stored back in sheetName, so a later save
 * records it and the next load goes straight to that sheet. The input stream is closed on every
 * path out of the load.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ODFTableTableModel;
import com.daltevex.data.table.SimpleTableModel;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;
import com.daltevex.util.file.FileHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.table.OdfTable;

/**
 * A data source that loads a table model from an ODF Spreadsheet.
 */
public class ODFSpreadsheetDataSource extends FileURLDataSource {

    /**
     * Value returned by getType and written as the type attribute of the saved element.
     */
    final static String type = "ODFSpreadsheet";

    /**
     * Worksheet to load. It stays null until a constructor is given one or the user picks one in
     * the dialog; while null, loading chooses a sheet itself.
     */
    private String sheetName;

    public ODFSpreadsheetDataSource(File file) {
        // With no sheet name, loadTableModel picks the sheet.
        this(file, null);
    }

    public ODFSpreadsheetDataSource(URL url) {
        this(url, null);
    }

    public ODFSpreadsheetDataSource(File file, String sheetName) {
        super(file);
        this.sheetName = sheetName;
    }

    public ODFSpreadsheetDataSource(URL url, String sheetName) {
        super(url);
        this.sheetName = sheetName;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Element save(File cacheDirectory, ElementFactory elementFactory) {
        final Element dataSource = elementFactory.newElement("DataSource");
        dataSource.addAttribute(elementFactory.newAttribute("type", getType()));

        // A file source records its path three ways; otherwise the URL is recorded in its external
        // form only.
        if (file != null) {
            dataSource.addAttribute(elementFactory.newAttribute("path", file.getPath()));
            dataSource.addAttribute(elementFactory.newAttribute("absolutePath", file.getAbsolutePath()));
            // The relative path is computed from the absolute file path against the cache
            // directory. If that throws, the stack trace is printed and the element is still
            // returned, without a relativePath attribute.
            try {
                dataSource.addAttribute(elementFactory.newAttribute("relativePath",
                        FileHelper.getRelativePath(file.getAbsolutePath(), cacheDirectory.getAbsolutePath(), File.separator)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dataSource.addAttribute(elementFactory.newAttribute("url", url.toExternalForm()));
        }
        // Written only once a sheet is known, for example after the user chose one in the dialog
        // during loadTableModel.
        if (sheetName != null) {
            dataSource.addAttribute(elementFactory.newAttribute("sheet", sheetName));
        }

        return dataSource;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // The stream is opened before the try, so the finally below closes it whether a model is
        // returned, null is returned, or parsing fails.
        BufferedInputStream bis = getInputStream(checkContentPane(contentPane));

        try {
            OdfSpreadsheetDocument wb = OdfSpreadsheetDocument.loadDocument(bis);

            final OdfTable sheet;
            // A stored name that matches no sheet in the document falls through to the automatic
            // choice instead of failing.
            if (sheetName != null && wb.getTableByName(sheetName) != null) {
                sheet = wb.getTableByName(sheetName);
            } else {
                List<OdfTable> sheets = new ArrayList<OdfTable>();
                OdfTable selected = null;
                // Sheets with no rows are skipped, and selected ends as the first non-empty sheet
                // in document order. For example, with sheets A (0 rows), B (12) and C (3), the
                // candidates are [B, C] and B is preselected.
                for (OdfTable s: wb.getTableList()) {
                    if (s.getRowCount() > 0) {
                        if (selected == null) {
                            selected = s;
                        }
                        sheets.add(s);
                    }
                }
                // The result is null when no sheet has any rows.
                if (sheets.isEmpty()) {
                    return null;
                } else if (sheets.size() == 1 || contentPane == null) {
                    if (selected != null) {
                        sheet = selected;
                    } else {
                        sheet = sheets.get(0);
                    }
                } else {
                    Frame frame = JOptionPane.getFrameForComponent(contentPane);
                    SheetSelector selector = new SheetSelector(
                            frame,
                            contentPane,
                            "Select which worksheet to load:",
                            "Choose worksheet",
                            sheets.toArray(),
                            selected);
                    // The dialog is modal, so this call blocks until Ok, Cancel, a double-click or
                    // closing hides it. getValue then reads the list selection, which Cancel
                    // clears to null.
                    selector.setVisible(true);
                    sheet = selector.getValue();
                    if (sheet != null) {
                        // Storing the choice lets save write it and skips the dialog on the next
                        // load.
                        sheetName = sheet.getTableName();
                    }
                }
            }

            if (sheet == null) {
                return null;
            }

            return new SimpleTableModel(new ODFTableTableModel(sheet));
        } catch (Exception e) {
            // Any failure while parsing or choosing, including input that is not ODF, is rethrown
            // as an IOException whose message has the original exception's text appended.
            throw new IOException("Invalid format" + e);
        } finally {
            bis.close();
        }
    }

    /**
     * Modal list dialog of worksheets. The result is the list selection left when the dialog is
     * hidden, so getValue is meaningful only after setVisible(true) has returned.
     */
    private class SheetSelector extends JDialog {
        private JList list;
        private final WeakActionListeners actionListeners = new WeakActionListeners();

        private SheetSelector(final Frame frame,
                              final Component locationComp,
                              final String labelText,
                              final String title,
                              final Object[] data,
                              final OdfTable initialValue) {
            super(frame, title, true);

            //Create and initialize the buttons.
            final JButton cancelButton = new JButton("Cancel");
            // Cancel clears the selection before hiding, so getValue yields null and
            // loadTableModel returns null.
            cancelButton.addActionListener(actionListeners.create(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    list.clearSelection();
                    setVisible(false);
                }
            }, cancelButton));

            final JButton okButton = new JButton("Ok");
            okButton.setActionCommand("Ok");
            okButton.addActionListener(actionListeners.create(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    // Ok only hides the dialog; whatever is selected, possibly nothing, becomes
                    // the result.
                    setVisible(false);
                }
            }, okButton));

            // Pressing Enter in the dialog activates Ok.
            getRootPane().setDefaultButton(okButton);

            list = new JList(data) {
                // When scrolling up, move by exactly the height of the row above the first visible one.
                @Override
                public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
                    // Only upward scrolling with the first visible row flush against the viewport
                    // top is adjusted. For example, with 16-pixel rows and row 5 at y=80 equal to
                    // the viewport top, the point y=79 maps to row 4 at y=64, so one step scrolls
                    // 16 pixels and shows row 4 whole.
                    if (orientation == SwingConstants.VERTICAL && direction < 0) {
                        int row = getFirstVisibleIndex();
                        if (row != -1) {
                            Rectangle r = getCellBounds(row, row);
                            if ((r.y == visibleRect.y) && (row != 0)) {
                                Point loc = r.getLocation();
                                loc.y--;
                                int prevIndex = locationToIndex(loc);
                                Rectangle prevR = getCellBounds(prevIndex, prevIndex);

                                // If the point just above maps to no row, or back to a row not
                                // above this one, no unit scroll is made.
                                if (prevR == null || prevR.y >= r.y) {
                                    return 0;
                                }
                                return prevR.height;
                            }
                        }
                    }
                    // All other cases, including scrolling down and a top row that is only partly
                    // visible, use JList's default increment.
                    return super.getScrollableUnitIncrement(
                            visibleRect, orientation, direction);
                }
            };
            list.setCellRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(final JList list,
                                                              final Object value,
                                                              final int index,
                                                              final boolean isSelected,
                                                              final boolean cellHasFocus) {
                    // Each OdfTable is rendered by its table name rather than by its toString.
                    return super.getListCellRendererComponent(list,
                            ((OdfTable) value).getTableName(),
                            index,
                            isSelected,
                            cellHasFocus);
                }
            });
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setVisibleRowCount(-1);
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double-click confirms through the Ok button, so it runs the same listener
                    // as pressing Ok.
                    if (e.getClickCount() == 2) {
                        okButton.doClick();
                    }
                }
            });
            final JScrollPane listScroller = new JScrollPane(list);
            listScroller.setPreferredSize(new Dimension(250, 80));
            listScroller.setAlignmentX(LEFT_ALIGNMENT);

            final JPanel listPane = new JPanel();
            listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
            final JLabel label = new JLabel(labelText);
            label.setLabelFor(list);
            listPane.add(label);
            listPane.add(Box.createRigidArea(new Dimension(0, 5)));
            listPane.add(listScroller);
            listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            final JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
            buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(cancelButton);
            buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
            buttonPane.add(okButton);

            final Container contentPane = getContentPane();
            contentPane.add(listPane, BorderLayout.CENTER);
            contentPane.add(buttonPane, BorderLayout.PAGE_END);

            // Preselects the first non-empty sheet and scrolls it into view before pack sizes the
            // dialog.
            setValue(initialValue);
            pack();

            // Positions the dialog relative to the component passed to loadTableModel.
            setLocationRelativeTo(locationComp);
        }

        private void setValue(final OdfTable newValue) {
            list.setSelectedValue(newValue, true);
        }

        public OdfTable getValue() {
            return (OdfTable) list.getSelectedValue();
        }
    }
}
