package com.daltevex.treeplot;

import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPColor;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Model of a tree plot: the tree of a TreeMapModel, plotted on the X and Y variables.
 */
public interface TreePlotModel<N, Row, Column, Color, Font> {

    TreeMapModel<N, Row, Column, Color, Font> getTreeMapModel();

    TreePlotSettings<Color, Font> getSettings();

    // Axes

    MutableSingleSelection<TreeMapField<N, Column>> getXVariable();

    Iterable<TreeMapField<N, Column>> getXTreeMapFields();

    MutableSingleSelection<TreeMapField<N, Column>> getYVariable();

    Iterable<TreeMapField<N, Column>> getYTreeMapFields();

    // Fields and values

    int getColumnCount();

    String getColumnName(Column column);

    Class<?> getColumnClass(Column column);

    TreeMapField<N, Column> getTreeMapField(int columnIndex);

    TreeMapField getTreeMapField(String columnName);

    boolean isNumericType(TreeMapField<N, Column> field);

    boolean isTemporalType(TreeMapField<N, Column> field);

    boolean isVisualType(TreeMapField<N, Column> field);

    Double getNumericMin(TreeMapField<N, Column> field);

    Double getNumericMax(TreeMapField<N, Column> field);

    /**
     * The smallest aggregate value of the field among the children of the parent.
     */
    Double getNumericMin(TreeMapField field, N parent);

    /**
     * The largest aggregate value of the field among the children of the parent.
     */
    Double getNumericMax(TreeMapField field, N parent);

    Object getValueAt(N node, Column column);

    Object getAggregateValue(N node, TreeMapField field);

    String getStringValue(N node, TreeMapField field);

    double getSize(N node);

    double getMaximumSize();

    double getMaximumSize(N parent);

    CPColor<Color> getColor(N node);

    // Tree

    N getRoot();

    N getCurrentRoot();

    void setCurrentRoot(N currentRoot);

    N getParent(N node);

    boolean isRoot(N node);

    boolean isLeaf(N node);

    boolean hasNoChildren(N node);

    Iterable<N> getChildren(N parent);

    Iterable<N> depthFirstIterator(N parent);

    /**
     * The minimum enclosing circle of the children of the node in world coordinates, or null.
     */
    Ellipse2D getMEC(N node, TreeMapField xVariable, TreeMapField yVariable);

    /**
     * The convex hull of the children of the node in world coordinates, or null.
     */
    GeneralPath getCH(N node, TreeMapField xVariable, TreeMapField yVariable);

    // Interaction

    MutableSingleSelection<N> getProbing();

    Selection<N> getHighlighting();

    MutableSelection<N> getSelection();

    MutableFilter<N> getFilter();

    MutableFilter<N> getSearch();
}
