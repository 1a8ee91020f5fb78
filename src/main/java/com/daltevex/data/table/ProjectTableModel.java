/*
 * Turns a project schedule into table rows. read picks an MPXJ reader from the class of the file
 * filter, parses the stream, then walks the task tree from the top-level tasks through add. add
 * recurses into tasks that have children and gives a row only to tasks without any. Each row is
 * filled in the order of the static names and classes arrays, which the constructor passes to the
 * superclass with the rows, so the three must stay aligned.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectDataInterchangeFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectExchangeFileFilter;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpx.MPXReader;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.reader.ProjectReader;

/**
 * Reads a Microsoft Project file (.mpp, .mpx or Data Interchange .xml, chosen by the filter) with
 * MPXJ: one row per task without subtasks, its summary tasks as the Path. Columns: Path, Name,
 * ID, Start, Finish, Duration (days), Work (hours), % Complete, Cost, Milestone.
 */
public class ProjectTableModel extends RowMajorTableModel {

    private static final String[] names = {"Path", "Name", "ID", "Start", "Finish", "Duration", "Work", "% Complete", "Cost", "Milestone"};
    private static final Class<?>[] classes = {String[].class, String.class, Integer.class, Date.class, Date.class, Double.class, Double.class, Double.class, Double.class, Boolean.class};

    public ProjectTableModel(InputStream is, AbstractFileFilter fileFilter) throws IOException {
        // read is static because it runs as an argument of the super call, before the instance
        // exists.
        super(names, classes, read(is, fileFilter));
    }

    private static Object[][] read(InputStream is, AbstractFileFilter fileFilter) throws IOException {
        final ProjectReader reader;
        // Any other filter, null included, falls through to the MPP reader.
        if (fileFilter instanceof MicrosoftProjectExchangeFileFilter) {
            reader = new MPXReader();
        } else if (fileFilter instanceof MicrosoftProjectDataInterchangeFileFilter) {
            reader = new MSPDIReader();
        } else {
            reader = new MPPReader();
        }
        final ProjectFile project;
        try {
            project = reader.read(is);
        } catch (MPXJException e) {
            // MPXJ's checked parse exception is wrapped so that callers only deal with
            // IOException.
            throw new IOException(e);
        }
        final List<Object[]> rows = new ArrayList<>();
        for (Task task : project.getChildTasks()) {
            // Top-level tasks start with an empty path; a task nested under two summary tasks gets
            // a two-element path such as {"Phase 1", "Design"}.
            add(project, task, new String[0], rows);
        }
        return rows.toArray(new Object[0][]);
    }

    private static void add(ProjectFile project, Task task, String[] path, List<Object[]> rows) {
        // A task with children gets no row of its own. Its name is appended to a fresh copy of the
        // path, so sibling branches never share or change each other's array.
        if (!task.getChildTasks().isEmpty()) {
            final String[] childPath = new String[path.length + 1];
            System.arraycopy(path, 0, childPath, 0, path.length);
            childPath[path.length] = task.getName();
            for (Task child : task.getChildTasks()) {
                add(project, child, childPath, rows);
            }
            return;
        }
        // Values follow the names array. Duration is given in days and work in hours, and the
        // other numbers are widened to Double to match the declared column classes.
        rows.add(new Object[]{path, task.getName(), task.getID(), toDate(task.getStart()), toDate(task.getFinish()),
                toDouble(project, task.getDuration(), TimeUnit.DAYS), toDouble(project, task.getWork(), TimeUnit.HOURS),
                toDouble(task.getPercentageComplete()), toDouble(task.getCost()), task.getMilestone()});
    }

    private static Date toDate(LocalDateTime time) {
        // LocalDateTime has no zone, so it is read in the JVM's default zone, and the same file
        // gives different instants on machines set to other zones.
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static Double toDouble(ProjectFile project, Duration duration, TimeUnit unit) {
        // The conversion uses the project's own properties; if they give 8 hours per day, a
        // 16-hour duration becomes 2.0 days.
        return duration == null ? null : duration.convertUnits(unit, project.getProjectProperties()).getDuration();
    }

    private static Double toDouble(Number number) {
        return number == null ? null : number.doubleValue();
    }
}
