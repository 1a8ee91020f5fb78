/*
 * Tree plot model that wraps a TreeMapModel and forwards nearly every query to it, so the tree
 * plot shares the treemap's root, current root, probing, selection, filter and search state. On
 * top of that it owns tree plot settings and two single selections naming the fields on the x and
 * y axes, which the constructor fills with the first two numeric columns. Axis value ranges come
 * from the treemap, except when the settings hide filtered results and a filter or zoom is in
 * effect; then they come from a scan of the visible leaves. Per-parent ranges scan the aggregate
 * values of direct children. Ellipse and path shapes come from ParentTreeMapNode nodes.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPHelper;
import com.daltevex.filter.MutableFilter;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.ParentTreeMapNode;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.utils.Iterables;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class DefaultTreePlotModel<N, Row, Column, Color, Font> implements TreePlotModel<N, Row, Column, Color, Font> {

    /**
     * The wrapped treemap model, which is the source of data, structure and interaction state for
     * every delegating method here.
     */
    private final TreeMapModel<N, Row, Column, Color, Font> tmm;

    /**
     * Built once in the constructor from the wrapped model and the two factories; getSettings
     * returns it as a raw type.
     */
    private final TreePlotSettings<Color, Font> settings;

    // Selected Items
    protected final MutableSingleSelection<TreeMapField<N, Column>> xVariable = new SimpleSingleSelection<TreeMapField<N, Column>>(new NoTreeMapField<N, Column>());
    /**
     * Both axis selections start on the NoTreeMapField placeholder and are overwritten in the
     * constructor. With fewer than two numeric columns, the constructor passes null for each axis
     * left without one.
     */
    protected final MutableSingleSelection<TreeMapField<N, Column>> yVariable = new SimpleSingleSelection<TreeMapField<N, Column>>(new NoTreeMapField<N, Column>());


    /**
     * Picks default axes by scanning columns in order and stopping at the second numeric one. With
     * column classes String, Integer, String, Double, Long, the x axis gets column 1 and the y
     * axis column 3. The helper is used only here, to judge whether each column's class is
     * numeric.
     */
    public DefaultTreePlotModel(TreeMapModel<N, Row, Column, Color, Font> tmm, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory, CPHelper helper) {
        this.tmm = tmm;
        this.settings = new DefaultTreePlotSettings<Color, Font>(tmm, colorFactory, fontFactory);

        TreeMapField<N, Column> firstNumerical = null;
        TreeMapField<N, Column> secondNumerical = null;

        for (int c = 0; c < getColumnCount(); c ++) {
            TreeMapField<N, Column> field = getTreeMapField(c);
            if (helper.isNumericType(getColumnClass(field.getIndex()))) {
                if (firstNumerical != null) {
                    secondNumerical = tmm.getTreeMapField(c);
                    break;
                }
                firstNumerical = tmm.getTreeMapField(c);
            }
        }

        xVariable.setSelected(firstNumerical);
        yVariable.setSelected(secondNumerical);
    }

    /**
     * These type checks go to the wrapped model, whereas the constructor classifies columns from
     * their classes through the helper.
     */
    @Override
    public boolean isNumericType(TreeMapField<N, Column> field) {
        return tmm.isNumericType(field);
    }

    @Override
    public boolean isTemporalType(TreeMapField<N, Column> field) {
        return tmm.isTemporalType(field);
    }

    @Override
    public boolean isVisualType(TreeMapField<N, Column> field) {
        return tmm.isVisualType(field);
    }

    @Override
    public double getSize(N node) {
        return tmm.getSize(node);
    }

    @Override
    public double getMaximumSize() {
        return tmm.getMaximumSize();
    }

    /**
     * Returns the largest size among the parent's direct children. It starts from 0, so a parent
     * with no children, or with only negative sizes, gives 0.
     */
    public double getMaximumSize(N parent) {
        double size = 0;

        for (N child : getChildren(parent)) {
            size = Math.max(getSize(child), size);
        }

        return size;
    }

    @Override
    public TreeMapModel<N, Row, Column, Color, Font> getTreeMapModel() {
        return tmm;
    }

    @Override
    public MutableSingleSelection<TreeMapField<N, Column>> getXVariable() {
        return xVariable;
    }

    @Override
    public Iterable<TreeMapField<N, Column>> getXTreeMapFields() {
        // Keeps the placeholder, which comes first, plus every field whose type is numeric or
        // temporal.
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            @Override
            public boolean apply(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || isNumericType(field) || isTemporalType(field);
            }
        });
    }

    @Override
    public MutableSingleSelection<TreeMapField<N, Column>> getYVariable() {
        return yVariable;
    }

    @Override
    public Iterable<TreeMapField<N, Column>> getYTreeMapFields() {
        // Applies the same rule as the x axis, so both axes offer the same choices.
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            @Override
            public boolean apply(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || isNumericType(field) || isTemporalType(field);
            }
        });
    }

    /**
     * Builds a new list on each call: the placeholder first when includeNone is true, then one
     * field per column in column order.
     */
    protected Iterable<TreeMapField<N, Column>> getTreeMapFields(boolean includeNone) {
        List<TreeMapField<N, Column>> list = new ArrayList<TreeMapField<N, Column>>();

        if (includeNone) {
            list.add(new NoTreeMapField<N, Column>());
        }

        for (int c = 0; c < getColumnCount(); c ++) {
            list.add(getTreeMapField(c));
        }

        return list;
    }

    /**
     * From here on, tree structure and interaction state are delegated, so changes made through
     * this model, such as setCurrentRoot, also change the wrapped treemap.
     */
    public N getRoot() {
        return tmm.getRoot();
    }

    public N getCurrentRoot() {
        return tmm.getCurrentRoot();
    }

    public void setCurrentRoot(N currentRoot) {
        tmm.setCurrentRoot(currentRoot);
    }

    public MutableSingleSelection<N> getProbing() {
        return tmm.getProbing();
    }

    public Selection<N> getHighlighting() {
        return tmm.getHighlighting();
    }

    public MutableSelection<N> getSelection() {
        return tmm.getSelection();
    }

    public MutableFilter<N> getFilter() {
        return tmm.getFilter();
    }

    public MutableFilter<N> getSearch() {
        return tmm.getSearch();
    }

    public TreePlotSettings getSettings() {
        return settings;
    }

    /**
     * When the settings hide filtered results and either a filter is active or the view is zoomed
     * below the root (compared by identity), the maximum is taken over unfiltered leaves under the
     * current root. Otherwise the wrapped model supplies it.
     */
    public Double getNumericMax(TreeMapField<N, Column> columnIndex) {
        if(getSettings().isHideFilterResults() && (getFilter().isActive() || getCurrentRoot() != getRoot())) {
            Double max = null;
            // Inner nodes are skipped by the isLeaf check, and values that are not Numbers, null
            // included, are ignored. Leaves holding 4, null, 9 and a filtered 20 give 9; if no
            // leaf holds a number, the result is null.
            for (N child : depthFirstIterator(getCurrentRoot())) {
                if (isLeaf(child) && !getFilter().isFiltered(child)) {
                    Object value = getValueAt(child, columnIndex.getIndex());
                    if (value instanceof Number && value != null) {
                        Number number = (Number) value;
                        if (max == null) {
                            max = number.doubleValue();
                        } else {
                            max = Math.max(max, number.doubleValue());
                        }
                    }
                }
            }
            return max;

        } else {
            return tmm.getNumericMax(columnIndex);
        }
    }

    /**
     * Mirror of the single-field maximum, keeping the smallest value under the same conditions.
     */
    public Double getNumericMin(TreeMapField<N, Column> columnIndex) {
        if(getSettings().isHideFilterResults() && (getFilter().isActive() || getCurrentRoot() != getRoot())) {
            Double min = null;
            // Leaves holding 4, null, 9 and a filtered 1 give 4.
            for (N child : depthFirstIterator(getCurrentRoot())) {
                if (isLeaf(child) && !getFilter().isFiltered(child)) {
                    Object value = getValueAt(child, columnIndex.getIndex());
                    if (value instanceof Number && value != null) {
                        Number number = (Number) value;
                        if (min == null) {
                            min = number.doubleValue();
                        } else {
                            min = Math.min(min, number.doubleValue());
                        }
                    }
                }
            }
            return min;

        } else {
            return tmm.getNumericMin(columnIndex);
        }
    }

    /**
     * Returns the maximum of the aggregate values of the parent's direct children, so an inner
     * child contributes its aggregate rather than its leaves. Filtered children are skipped only
     * when the settings hide filtered results. A null parent, or no numeric value, gives null.
     */
    @Override
    public Double getNumericMax(TreeMapField columnIndex, N parent) {
        Double max = null;
        if (parent != null) {
            for(N child: getChildren(parent)) {
                if (getSettings().isHideFilterResults() && getFilter().isFiltered(child)) {
                    // Skip child because it is filtered
                    continue;
                }
                Object object = getAggregateValue(child, columnIndex);
                if (object instanceof Number && object != null) {
                    Number number = (Number) object;
                    if (max == null) {
                        max = number.doubleValue();
                    } else {
                        max = Math.max(max, number.doubleValue());
                    }
                }
            }
        }
        return max;
    }

    /**
     * Mirror of the per-parent maximum, keeping the smallest aggregate value under the same
     * skipping rules.
     */
    @Override
    public Double getNumericMin(TreeMapField columnIndex, N parent) {
        Double min = null;
        if (parent != null) {
            for(N child: getChildren(parent)) {
                if (getSettings().isHideFilterResults() && getFilter().isFiltered(child)) {
                    // Skip child because it is filtered
                    continue;
                }
                Object object = getAggregateValue(child, columnIndex);
                if (object instanceof Number && object != null) {
                    Number number = (Number) object;
                    if (min == null) {
                        min = number.doubleValue();
                    } else {
                        min = Math.min(min, number.doubleValue());
                    }
                }
            }
        }

        return min;
    }

    @Override
    public Iterable<N> depthFirstIterator(N parent) {
        return tmm.depthFirstIterator(parent);
    }

    @Override
    public TreeMapField<N, Column> getTreeMapField(int columnIndex) {
        return tmm.getTreeMapField(columnIndex);
    }

    @Override
    public TreeMapField getTreeMapField(String columnName) {
        return tmm.getTreeMapFieldByName(columnName);
    }

    @Override
    public boolean hasNoChildren(N node) {
        return tmm.hasNoChildren(node);
    }

    @Override
    public boolean isLeaf(N node) {
        return tmm.isLeaf(node);
    }

    @Override
    public N getParent(N node) {
        return tmm.getParent(node);
    }

    @Override
    public String getColumnName(Column columnIndex) {
        return tmm.getColumnName(columnIndex);
    }

    @Override
    public Object getValueAt(N node, Column columnIndex) {
        return tmm.getValueAt(node, columnIndex);
    }

    @Override
    public Object getAggregateValue(N node, TreeMapField field) {
        return tmm.getAggregateValue(node, field);
    }

    @Override
    public Iterable<N> getChildren(N parent) {
        return tmm.getChildren(parent);
    }

    @Override
    public CPColor<Color> getColor(N node) {
        return tmm.getColor(node);
    }

    @Override
    public String getStringValue(N node, TreeMapField field) {
        return tmm.getStringValue(node, field);
    }

    @Override
    public boolean isRoot(N node) {
        return tmm.isRoot(node);
    }

    @Override
    public int getColumnCount() {
        return tmm.getColumnCount();
    }

    @Override
    public Class<?> getColumnClass(Column columnIndex) {
        return tmm.getColumnClass(columnIndex);
    }

    /**
     * Only ParentTreeMapNode nodes supply this ellipse, which the node computes for the given pair
     * of axis fields; any other node, null included, gives null.
     */
    @Override
    public Ellipse2D getMEC(N node, TreeMapField xVariable, TreeMapField yVariable) {
        if (node instanceof ParentTreeMapNode) {
            return ((ParentTreeMapNode) node).getMEC(xVariable, yVariable);
        } else {
            return null;
        }
    }

    /**
     * Follows the same rule as getMEC, for the path the node builds from the two axis fields.
     */
    @Override
    public GeneralPath getCH(N node, TreeMapField xVariable, TreeMapField yVariable) {
        if (node instanceof ParentTreeMapNode) {
            return ((ParentTreeMapNode) node).getCH(xVariable, yVariable);
        } else {
            return null;
        }
    }

}
