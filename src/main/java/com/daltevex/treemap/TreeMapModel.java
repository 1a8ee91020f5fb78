/*
 * Defines a tree built from a data frame's rows, with fields that wrap the frame's columns and are
 * looked up by index, column or name. The settings choose which fields group, size, color, raise,
 * label and describe the nodes. The model stores each node's shape, nested shape and color, and
 * readers walk the tree from getRoot or getCurrentRoot with the child and enumeration methods.
 * Updates run in a worker tracked by a Future, a progress property and isDirty. Listeners hear
 * when an update finishes, and waitUntilReady blocks until then.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.ColorProvider;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.Future;

/**
 * The tree of a tree map: nodes grouped from the rows of a data frame, with their sizes, shapes
 * and colors, the settings that drive them, and the selection, probing, filter and search over
 * the nodes.
 */
public interface TreeMapModel<N, Row, Column, Color, Font> {

    MutableProperties<String> getProperties();

    TreeMapSettings getSettings();

    // Data

    DataFrame<Row, Column, ?> getDataFrame();

    int getRowCount();

    int getColumnCount();

    Iterable<Column> columns();

    String getColumnName(Column column);

    Class<?> getColumnClass(Column column);

    Object getValueAt(N node, Column column);

    // Fields

    TreeMapField<N, Column> getTreeMapField(int columnIndex);

    TreeMapField<N, Column> getTreeMapField(Column column);

    TreeMapField<N, Column> getTreeMapFieldByName(String name);

    Iterable<TreeMapField<N, Column>> getGroupByTreeMapFields();

    Iterable<TreeMapField<N, Column>> getSizeTreeMapFields();

    Iterable<TreeMapField<N, Column>> getColorTreeMapFields();

    Iterable<TreeMapField<N, Column>> getHeightTreeMapFields();

    Iterable<TreeMapField<N, Column>> getLabelsTreeMapFields();

    Iterable<TreeMapField<N, Column>> getTooltipTreeMapFields();

    /**
     * Type tests on a field's values; numeric fields also have a min and a max, which
     * setNumericMin and setNumericMax can set.
     */
    boolean isNumericType(TreeMapField<N, Column> field);

    boolean isTemporalType(TreeMapField<N, Column> field);

    boolean isVisualType(TreeMapField<N, Column> field);

    boolean isEveryValueUnique(TreeMapField<N, Column> field);

    Double getNumericMin(TreeMapField<N, Column> field);

    Double getNumericMax(TreeMapField<N, Column> field);

    void setNumericMin(TreeMapField<N, Column> field, double min);

    void setNumericMax(TreeMapField<N, Column> field, double max);

    String getFormatPattern(int columnIndex);

    void setFormatPattern(int columnIndex, String pattern);

    // Tree

    N getRoot();

    N getCurrentRoot();

    /**
     * getRoot has no setter here; only the current root can be changed.
     */
    void setCurrentRoot(N currentRoot);

    N getNode(Row row);

    N getNode(Point position);

    N getParent(N node);

    boolean isRoot(N node);

    int getChildCount(N node);

    Iterable<N> getChildren(N parent);

    Iterable<N> getChildrenOfTypeParent(N parent);

    boolean hasNoChildren(N node);

    boolean isLeaf(N node);

    int getLevel(N node);

    String getLabelName(N node);

    TreeMapField<N, Column> getGroupByField(N node);

    TreeMapField<N, Column> getChildrenGroupByField(N node);

    /**
     * Preorder lists each parent before its children; breadth-first lists every node of one level
     * before the next.
     */
    Iterable<N> parentPreorderEnumeration(N parent);

    Iterable<N> preorderEnumeration(N parent);

    Iterable<N> breadthFirstIterator(N parent);

    /**
     * Post-order: children come before their parent.
     */
    Iterable<N> depthFirstIterator(N parent);

    // Layout

    double getSize(N node);

    double getSumSize(N node);

    double getMaximumSize();

    Shape getShape(N node);

    /**
     * The model stores two shapes per node, each with a setter, so whatever computes the layout
     * writes its results back here.
     */
    void setShape(N node, Shape shape);

    Shape getNestedShape(N node);

    void setNestedShape(N node, Shape shape);

    Rectangle2D getBounds(N node);

    // Values

    Object getAggregateValue(N node, TreeMapField<N, Column> field);

    String getStringValue(N node, TreeMapField<N, Column> field);

    // Colors

    ColorProvider<N, Color> getColorProvider();

    void setColorProvider(ColorProvider<N, Color> colorProvider);

    CPColor<Color> getColor(N node);

    void setColor(N node, CPColor<Color> color);

    CPImage getCushionImage(N node);

    CPColor<Color> getCushionColor(N node);

    /**
     * Light source coordinates in normalized form, beside the raw values kept by TreeMapSettings.
     */
    double getNormalizedLightSourceX();

    double getNormalizedLightSourceY();

    double getNormalizedLightSourceZ();

    /**
     * getColorMap is looked up per field, while the categorical, predefined and custom maps are
     * per column; createDefaultColorMap returns the untyped MutableColorMap.
     */
    MutableColorMap<Color> getColorMap(TreeMapField<N, Column> field);

    MutableColorMap<Color> getCategoricalColorMap(Column column);

    MutableColorMap<Color> getPredefinedColorMap(Column column);

    MutableColorMap<Color> getCustomColorMap(Column column);

    MutableColorMap createDefaultColorMap(TreeMapField<N, Column> field);

    // Interaction

    MutableSingleSelection<N> getProbing();

    MutableSelection<N> getHighlighting();

    MutableSelection<N> getSelection();

    MutableFilter<N> getFilter();

    MutableFilter<N> getSearch();

    // Updates

    void addListener(TreeMapListener treeMapListener);

    void removeListener(TreeMapListener treeMapListener);

    boolean isDirty();

    /**
     * Blocks until the tree is grouped, laid out and colored, or throws an IllegalStateException
     * with the cause when that update failed.
     */
    void waitUntilReady();

    /**
     * Long loops poll the worker for cancellation, and getWorkerFuture gives a Future<Void> for
     * the update it runs.
     */
    TreeMapWorker getWorker();

    Future<Void> getWorkerFuture();

    MutableProperty<Integer> progressProperty();

    void setProgress(int progress);
}
