/*
 * Loads one worksheet of an Excel workbook, read from a file or URL, as a table model or a data
 * frame. loadTableModel opens the stream inherited from FileURLDataSource, parses it with Apache
 * POI, then picks a sheet. It tries the stored sheetName first, then a sheet named "TreeMap Data",
 * then the only usable sheet. With several usable sheets and a content pane, a modal SheetSelector
 * dialog lets the user choose. The chosen name is kept in sheetName, so later loads skip the
 * dialog and save writes it as the "sheet" attribute.
 */
package com.daltevex.data.source;

import com.daltevex.data.dataframe.DefaultDataFrame;
import com.daltevex.data.table.ExcelXTableModel;
import com.daltevex.data.table.SimpleTableModel;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.molap.dataframe.MutableDataFrame;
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

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * A data source for an Excel workbook.
 */
public class ExcelDataSource extends FileURLDataSource {

    static final String type = "Excel";

    /**
     * Null until given to a constructor or chosen in the dialog; once set, save persists it and
     * later loads use it directly.
     */
    private String sheetName;

    public ExcelDataSource(File file) {
        this(file, null);
    }

    public ExcelDataSource(URL url) {
        this(url, null);
    }

    public ExcelDataSource(File file, String sheetName) {
        super(file);
        this.sheetName = sheetName;
    }

    public ExcelDataSource(URL url, String sheetName) {
        super(url);
        this.sheetName = sheetName;
    }

    public String getType() {
        return type;
    }

    /**
     * Same layout as the parent's save plus an optional "sheet" attribute; a relative-path failure
     * only prints a trace and omits relativePath.
     */
    public com.daltevex.persistence.Element save(File targetFile, ElementFactory factory) {
        com.daltevex.persistence.Element dataSource = factory.newElement("DataSource");
        dataSource.addAttribute(factory.newAttribute("type", getType()));
        if (file != null) {
            dataSource.addAttribute(factory.newAttribute("path", file.getPath()));
            dataSource.addAttribute(factory.newAttribute("absolutePath", file.getAbsolutePath()));
            try {
                dataSource.addAttribute(factory.newAttribute("relativePath", FileHelper.getRelativePath(file.getAbsolutePath(), targetFile.getAbsolutePath(), File.separator)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no file the source came from a URL, so only its external form is stored.
            dataSource.addAttribute(factory.newAttribute("url", url.toExternalForm()));
        }
        if (sheetName != null) {
            dataSource.addAttribute(factory.newAttribute("sheet", sheetName));
        }
        return dataSource;
    }

    protected TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // The table-model path converts values (autoConvert true).
        return loadTableModel(contentPane, true);
    }
    
    @Override
    public MutableDataFrame<Integer, String, Object> loadDataFrame(Component contentPane) throws IOException, SQLException {
    	// The data frame is built from the unconverted sheet model, so conversion is left to
    	// DefaultDataFrame.
    	return new DefaultDataFrame<>(loadTableModel(contentPane, false), true);
    }

    public TableModel loadTableModel(Component contentPane, boolean autoConvert) throws IOException, SQLException {
        BufferedInputStream bis = getInputStream(checkContentPane(contentPane));
        try {
            Workbook wb = WorkbookFactory.create(bis);
            Sheet sheet;
            // A stored name is used only while the workbook still has that sheet; otherwise
            // selection runs as if no name were stored.
            if (sheetName != null && wb.getSheet(sheetName) != null) {
                sheet = wb.getSheet(sheetName);
            } else {
                List<Sheet> sheets = new ArrayList<>();
                Sheet selected = null;
                for (int i = 0; i < wb.getNumberOfSheets(); i++) {
                    // Hidden and very hidden sheets are never offered.
                    if (!wb.isSheetHidden(i) && !wb.isSheetVeryHidden(i)) {
                        Sheet s = wb.getSheetAt(i);
                        // A sheet needs its first and last row numbers to differ; for example a
                        // sheet with only row 0 gives 0 - 0 = 0 and is dropped.
                        if (s.getLastRowNum() - s.getFirstRowNum() > 0) {
                            // If several candidates are marked selected, the last one in sheet
                            // order wins.
                            if (s.isSelected())
                                selected = s;
                            sheets.add(s);
                        }
                    }
                }
                // With no candidate the method returns null before the "TreeMap Data" lookup.
                if (sheets.isEmpty())
                    return null;
                // The named sheet is fetched directly, so it wins even if it is hidden or has a
                // single row, provided at least one other sheet qualified.
                if (wb.getSheet("TreeMap Data") != null) {
                    // There is one explicitly named. We use this.
                    sheet = wb.getSheet("TreeMap Data");
                } else if (sheets.size() == 1 || contentPane == null) {
                    // Only one sheet. Just use it. Or no content pane exists
                    // to show the dialog box.
                    if (selected != null)
                        sheet = selected;
                    else
                        sheet = sheets.get(0);
                } else {
                    // More than one. Let the user select.
                    Frame frame = JOptionPane.getFrameForComponent(contentPane);
                    // The dialog is modal, so setVisible(true) blocks here until Ok, Cancel, a
                    // double-click or the close box hides it.
                    SheetSelector selector = new SheetSelector(frame, contentPane, "Select which worksheet to load:",
                            "Choose worksheet", sheets.toArray(), selected);
                    selector.setVisible(true);
                    // Cancel clears the selection, giving null and then a null result; the close
                    // box hides a JDialog by default, keeping the current selection.
                    sheet = selector.getValue();
                    // Remembered so save stores it and the next load picks this sheet without
                    // asking.
                    if (sheet != null)
                        sheetName = sheet.getSheetName();
                }
            }
            if (sheet == null)
                return null;

            // With autoConvert the raw sheet model is wrapped in SimpleTableModel, which receives
            // the flag; otherwise the raw model is returned.
            if (autoConvert)
                return new SimpleTableModel(new ExcelXTableModel(sheet), autoConvert);
            else
                return new ExcelXTableModel(sheet);
        } catch (Exception e) {
            // Every failure, including POI's own, becomes an IOException whose message holds the
            // original exception's text; no cause is attached.
            throw new IOException("Invalid format" + e);
        } finally {
            // Runs on every path, including the early null returns.
            bis.close();
        }
    }

    /**
     * A dialog box to let the user choose a sheet from an excel file.
     */
    private class SheetSelector extends JDialog {

        /**
         * Holds the Sheet objects themselves; the renderer shows their names and getValue casts
         * the selection back.
         */
        private JList list;
        private final WeakActionListeners actionListeners = new WeakActionListeners();

        private SheetSelector(Frame frame, Component locationComp, String labelText, String title, Object[] data,
                Sheet initialValue) {
            // Modal, which is what lets loadTableModel read the result right after setVisible
            // returns.
            super(frame, title, true);
            // OK
            JButton okButton;
            okButton = new JButton("Ok");
            JButton cancelButton = new JButton("Cancel");
            // Clearing the selection before hiding is what signals cancel, since the caller only
            // reads getValue.
            cancelButton.addActionListener(actionListeners.create(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    list.clearSelection();
                    setVisible(false);
                }
            }, cancelButton));

            okButton.setActionCommand("Ok");
            // Ok only hides; the list selection is the answer.
            okButton.addActionListener(actionListeners.create(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            }, okButton));
            // Enter in the dialog triggers Ok.
            getRootPane().setDefaultButton(okButton);

            // main part of the dialog
            list = new JList(data) {
                // When scrolling up with the first visible row aligned to the top edge, scrolls by
                // exactly the previous row's height, or 0 if no row lies above. Example: 20-pixel
                // rows, row 3 at y=60 and visibleRect.y=60; y=59 maps to row 2 at y=40, so 20 is
                // returned.
                public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
                    int row;
                    if (orientation == SwingConstants.VERTICAL && direction < 0 && (row = getFirstVisibleIndex()) != -1) {
                        Rectangle r = getCellBounds(row, row);
                        if ((r.y == visibleRect.y) && (row != 0)) {
                            Point loc = r.getLocation();
                            loc.y--;
                            int prevIndex = locationToIndex(loc);
                            Rectangle prevR = getCellBounds(prevIndex, prevIndex);

                            if (prevR == null || prevR.y >= r.y) {
                                return 0;
                            }
                            return prevR.height;
                        }
                    }
                    return super.getScrollableUnitIncrement(visibleRect, orientation, direction);
                }
            };
            list.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    // Passes the sheet name instead of the Sheet so the default renderer shows
                    // readable text.
                    return super.getListCellRendererComponent(list, ((Sheet) value).getSheetName(), index, isSelected, cellHasFocus);
                }
            });
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setVisibleRowCount(-1);
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double-click acts as pressing Ok, accepting the clicked entry.
                    if (e.getClickCount() == 2) {
                        okButton.doClick();
                    }
                }
            });
            JScrollPane listScroller = new JScrollPane(list);
            // Fixed preferred size of 250 by 80 pixels for the list area.
            listScroller.setPreferredSize(new Dimension(250, 80));
            listScroller.setAlignmentX(LEFT_ALIGNMENT);

            // Lay out the label and scroll pane from top to bottom
            JPanel listPane = new JPanel();
            listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
            JLabel label = new JLabel(labelText);
            label.setLabelFor(list);
            listPane.add(label);
            listPane.add(Box.createRigidArea(new Dimension(0, 5)));
            listPane.add(listScroller);
            listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            // Lay out the buttons from left to right
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
            buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(cancelButton);
            buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
            buttonPane.add(okButton);

            // Put everything together, using the content pane's BorderLayout.
            Container contentPane = getContentPane();
            contentPane.add(listPane, BorderLayout.CENTER);
            contentPane.add(buttonPane, BorderLayout.PAGE_END);

            // Preselects the sheet the workbook marks as selected, if any, and scrolls it into
            // view.
            setValue(initialValue);

            pack();
            // The location component goes through the outer class's checkContentPane before
            // centring the dialog.
            setLocationRelativeTo(checkContentPane(locationComp));
        }

        private void setValue(Sheet newValue) {
            list.setSelectedValue(newValue, true);
        }

        public Sheet getValue() {
            // Null when nothing is selected, which includes after Cancel.
            return (Sheet) list.getSelectedValue();
        }

    }
}
