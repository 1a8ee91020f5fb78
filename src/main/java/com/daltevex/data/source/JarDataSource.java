/*
 * Analyses the compiled classes in a jar with the Classycle analyser and turns its class
 * dependency graph into a table with one row per class. The analyser yields the class graph, a
 * layer index per class and a condensed graph of strongly connected components; getTrueCycles
 * keeps only components with more than one class, and getCycleFor looks up the one a class belongs
 * to. CodeAnalysisTableModel fills each row from these and takes its column names and types from
 * the parallel COLUMNS and CLASSES arrays.
 */
package com.daltevex.data.source;

import classycle.Analyser;
import classycle.ClassAttributes;
import classycle.NameAndSourceAttributes;
import classycle.graph.AtomicVertex;
import classycle.graph.StrongComponent;
import classycle.renderer.AbstractStrongComponentRenderer;
import classycle.util.StringPattern;
import classycle.util.TrueStringPattern;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Data source that loads Jar files.
 */
public class JarDataSource extends FileURLDataSource {
    static final String type = "Jar";

    public JarDataSource(File file) {
        super(file);
    }

    public JarDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return type;
    }

    public TableModel loadTableModel(Component contentPane) throws IOException, SQLException {
        // The analyser reads files only: a jar from a URL is read from a temporary copy.
        String[] classFiles = {getLocalFile(".jar").getAbsolutePath()};
        // Both patterns accept every class name, so no class is excluded from the analysis or from
        // reflection handling.
        StringPattern pattern = new TrueStringPattern();
        StringPattern reflectionPattern = new TrueStringPattern();
        boolean mergeInnerClasses = true;
        boolean isPackagesOnly = false;

        Analyser analyser = new Analyser(classFiles, pattern, reflectionPattern, mergeInnerClasses);
        analyser.readAndAnalyse(isPackagesOnly);

        // Each strong component groups classes that depend on one another in a loop.
        StrongComponent[] cycles = analyser.getCondensedClassGraph();
        final AtomicVertex[] graph = analyser.getClassGraph();
        final Map map = analyser.getClassLayerMap();
        final List list = getTrueCycles(cycles);

        final TableModel tableModel = new CodeAnalysisTableModel(graph, map, list);

        return tableModel;
    }

    /**
     * A component of one class is not a cycle: components of sizes 1, 3, 1 and 2 yield a list of
     * two. A null array gives an empty list.
     */
    private List getTrueCycles(StrongComponent[] cycles) {
        List list = new ArrayList();
        if (cycles != null) {
            for (int i = 0; i < cycles.length; i++) {
                if (cycles[i].getNumberOfVertices() > 1) {
                    list.add(cycles[i]);
                }
            }
        }
        return list;
    }

    /**
     * Linear search by identity; strong components are disjoint, so a class lies in at most one
     * and the first hit is the only one. Returns null for a class in no cycle.
     */
    private static StrongComponent getCycleFor(AtomicVertex vertex, List cycles) {
        for (int i = 0, n = cycles.size(); i < n; i++) {
            StrongComponent cycle = (StrongComponent) cycles.get(i);
            for (int j = 0, m = cycle.getNumberOfVertices(); j < m; j++) {
                if (cycle.getVertex(j) == vertex) {
                    return cycle;
                }
            }
        }

        return null;
    }

    /**
     * Parallel to CLASSES and to the positions in each row array; all three must keep 11 entries
     * in the same order.
     */
    static String[] COLUMNS = {
            "class name",
            "type",
            "inner class",
            "size",
            "used by",
            "uses internal classes",
            "uses external classes",
            "layer index",
            "cycle",
            "source",
            "package",
    };

    static Class[] CLASSES = {
            String.class,
            String.class,
            Boolean.class,
            Integer.class,
            Integer.class,
            Integer.class,
            Integer.class,
            Integer.class,
            String.class,
            String.class,
            String[].class,
    };

    static class CodeAnalysisTableModel extends DefaultTableModel {

        public CodeAnalysisTableModel(AtomicVertex[] graph, Map map, List list) {
            for (int i = 0; i < graph.length; i++) {
                AtomicVertex vertex = graph[i];
                // Stored as-is in "layer index", so it is null when the map has no entry for the
                // class.
                Integer layerIndex = (Integer) map.get(vertex);

                Object[] values = new Object[11];

                NameAndSourceAttributes attributes = (NameAndSourceAttributes) vertex.getAttributes();

                // "com.example.Foo" gives class name "Foo" and package {"com", "example"}; a class
                // in the default package gives an empty package array.
                String[] path = attributes.getName().split("\\.");
                values[0] = path[path.length - 1];
                values[10] = Arrays.copyOf(path, path.length - 1);
                values[3] = attributes.getSize();
                values[9] = attributes.getSources();
                if (attributes instanceof ClassAttributes) {
                    ClassAttributes ca = (ClassAttributes) attributes;
                    values[1] = ca.getType();
                    values[2] = ca.isInnerClass();
                } else {
                    values[1] = null;
                    values[2] = null;
                }
                values[4] = vertex.getNumberOfIncomingArcs();

                int usesInternal = 0, usesExternal = 0;
                // A dependency counts as internal when its target is a vertex of the analysed
                // graph, and as external otherwise.
                for (int j = 0, n = vertex.getNumberOfOutgoingArcs(); j < n; j++) {
                    if (((AtomicVertex) vertex.getHeadVertex(j)).isGraphVertex()) {
                        usesInternal++;
                    } else {
                        usesExternal++;
                    }
                }
                values[5] = usesInternal;
                values[6] = usesExternal;

                values[7] = layerIndex;

                StrongComponent cycle = getCycleFor(vertex, list);
                // Rows for classes outside any cycle get a null cycle name.
                values[8] = (cycle == null) ? null : AbstractStrongComponentRenderer.createName(cycle);
                addRow(values);
            }
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public Class<?> getColumnClass(int columnIndex) {
            return CLASSES[columnIndex];
        }
    }
}
