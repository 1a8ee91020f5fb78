/*
 * Presents a one-time snapshot of the operating system's processes, taken through the OSHI
 * library, as a 21-column table model. loadTableModel queries the processes once, sorted by
 * ascending process ID, into an array that the anonymous model indexes by row, so the model never
 * refreshes. Three switches map each column index to a value, a header and a type, and they must
 * stay in step. Saving writes only the type, since this source has no file or URL.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.AbstractTableModel;
import com.daltevex.persistence.Element;
import com.daltevex.persistence.ElementFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Document;

import oshi.SystemInfo;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

public class OSProcessesDataSource extends AbstractDataSource {

    /**
     * Returned by getType and written as the only attribute of the saved element.
     */
    final static String type = "OSProcesses";

    public String getType() {
        return type;
    }

    @Override
    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        final SystemInfo si = new SystemInfo();
        final OperatingSystem os = si.getOperatingSystem();
        // A null filter and a limit of 0 ask OSHI for every process. The list is copied to an
        // array so the rows keep a fixed order and count for the model's lifetime.
        final OSProcess[] processTable = os.getProcesses(null, OperatingSystem.ProcessSorting.PID_ASC, 0).toArray(new OSProcess[0]);

        return new AbstractTableModel() {
            @Override
            public int getRowCount() {
                // The row count is fixed at load time, so processes started or ended later are not
                // reflected.
                return processTable.length;
            }

            @Override
            public int getColumnCount() {
                // Must equal the number of cases in the three switches below, which cover indexes
                // 0 to 20.
                return 21;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // A rowIndex outside the snapshot throws ArrayIndexOutOfBoundsException.
                final OSProcess entry = processTable[rowIndex];
                switch (columnIndex) {
                    case 0:
                        return entry.getName();
                    case 1:
                        return entry.getPath();
                    case 2:
                        return entry.getCommandLine();
                    case 3:
                        return entry.getCurrentWorkingDirectory();
                    case 4:
                        return entry.getUser();
                    case 5:
                        return entry.getUserID();
                    case 6:
                        return entry.getGroup();
                    case 7:
                        return entry.getGroupID();
                    case 8:
                        // The state enum is shown by its constant name, which matches the String
                        // class declared for column 8.
                        return entry.getState().name();
                    case 9:
                        // Primitive results are autoboxed, which lines up with the Integer and
                        // Long classes declared for columns 9 to 20.
                        return entry.getProcessID();
                    case 10:
                        return entry.getParentProcessID();
                    case 11:
                        return entry.getThreadCount();
                    case 12:
                        return entry.getPriority();
                    case 13:
                        return entry.getVirtualSize();
                    case 14:
                        return entry.getResidentSetSize();
                    case 15:
                        return entry.getKernelTime();
                    case 16:
                        return entry.getUserTime();
                    case 17:
                        return entry.getUpTime();
                    case 18:
                        return entry.getStartTime();
                    case 19:
                        return entry.getBytesRead();
                    case 20:
                        return entry.getBytesWritten();
                    // Any index past 20 yields null here and in the name and class switches as
                    // well.
                    default:
                        return null;
                }
            }

            @Override
            public String getColumnName(int columnIndex) {
                switch (columnIndex) {
                    case 0:
                        return "Name";
                    case 1:
                        return "Path";
                    case 2:
                        return "Command Line";
                    case 3:
                        return "Current Working Directory";
                    case 4:
                        return "User";
                    case 5:
                        return "User ID";
                    case 6:
                        return "Group";
                    case 7:
                        return "Group ID";
                    case 8:
                        return "State";
                    case 9:
                        return "Process ID";
                    case 10:
                        return "Parent Process ID";
                    case 11:
                        return "ThreadCount";
                    case 12:
                        return "Priority";
                    case 13:
                        return "Virtual Size";
                    case 14:
                        return "Resident Set Size";
                    case 15:
                        return "Kernel Time";
                    case 16:
                        return "User Time";
                    case 17:
                        return "Up Time";
                    case 18:
                        return "Start Time";
                    case 19:
                        return "Bytes Read";
                    case 20:
                        return "Bytes Written";
                    default:
                        return null;
                }
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                switch (columnIndex) {
                    case 0:
                        return String.class;
                    case 1:
                        return String.class;
                    case 2:
                        return String.class;
                    case 3:
                        return String.class;
                    case 4:
                        return String.class;
                    case 5:
                        // User and group IDs (columns 5 and 7) are declared as String, matching
                        // the values getValueAt returns for them.
                        return String.class;
                    case 6:
                        return String.class;
                    case 7:
                        return String.class;
                    case 8:
                        return String.class;
                    case 9:
                        // Columns 9 to 12 are Integer and 13 to 20 are Long; a table that sorts or
                        // renders by column class relies on these matching the boxed values.
                        return Integer.class;
                    case 10:
                        return Integer.class;
                    case 11:
                        return Integer.class;
                    case 12:
                        return Integer.class;
                    case 13:
                        return Long.class;
                    case 14:
                        return Long.class;
                    case 15:
                        return Long.class;
                    case 16:
                        return Long.class;
                    case 17:
                        return Long.class;
                    case 18:
                        return Long.class;
                    case 19:
                        return Long.class;
                    case 20:
                        return Long.class;
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    public Element save(File cacheDirectory, ElementFactory elementFactory) {
        // No location attributes are written, because each load reads the live process list.
        final Element dataSource = elementFactory.newElement("DataSource");
        dataSource.addAttribute(elementFactory.newAttribute("type", getType()));

        return dataSource;
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }
}
