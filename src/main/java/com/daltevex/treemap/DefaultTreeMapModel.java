/*
 * Presents a DataFrame as a treemap model by grouping its rows into a tree of parent nodes with
 * row leaves, and by answering table-style queries from the frame. setDataFrame registers
 * dataFrameListener and schedules a regroup. On each frame event the listener clears the cached
 * minimums and maximums, then schedules either a full regroup or only a relayout. doGroupBy turns
 * each row into a path of group values, and addChild walks or creates parent nodes along that path
 * before attaching the row's leaf. The _mins/_maxs caches share the _mins lock; _fields and
 * rowNode are filled lazily as columns and rows are first met.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormapping.DataFrameColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DefaultTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapModel<N, Row, Column, Color, Font> {

    /**
     * Replaced only through setDataFrame, which also moves dataFrameListener from the old frame to
     * the new one.
     */
    protected DataFrame<Row, Column, ?> dataFrame;

    /**
     * Filled lazily by getTreeMapField(Column), so each column keeps returning the same field
     * instance once it has been asked for.
     */
    private final Map<Column, TreeMapField> _fields = new HashMap<>();
    /**
     * A null value means the maximum was computed but none exists; containsKey, not get, decides
     * whether to recompute. Guarded together with _mins by the _mins lock.
     */
    private final Map<TreeMapField, Double> _maxs = new HashMap<>();
    private final Map<TreeMapField, Double> _mins = new HashMap<>();

	/**
	 * Every event drops cached statistics and aggregations. A regroup is scheduled only when the
	 * hierarchy may change; otherwise only the layout is redone. Example: grouping by columns A
	 * and B, an event on C leads to a relayout and an event on B to a regroup.
	 */
	final DataFrameListener<Row, Column> dataFrameListener = new DataFrameListener<Row, Column>() {

		public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
			final TreeMapField[] groupByTreeMapFieldsArray = _settings.getGroupByTreeMapFields();

            // Cleared under the same lock that getNumericMin and getNumericMax use, so the next
            // query recomputes from the changed frame. Values set through setNumericMin or
            // setNumericMax are discarded here as well.
            synchronized (_mins) {
                _mins.clear();
                _maxs.clear();
            }

            clearAggregationCache();
            fireTableModelChanged();
			// An event with no affected columns is taken to mean anything may have changed, so the
			// tree is rebuilt.
			if (event.getAffectedColumns() == null){
				scheduleUpdateGroupBy();
				return;
			}
			// A null settings array is treated as an empty one, and null or invalid fields are
			// skipped.
			for (TreeMapField field : groupByTreeMapFieldsArray != null ? groupByTreeMapFieldsArray : new TreeMapField[0]) {
				if (field != null && field.isValid()){
                    for (Column column : event.getAffectedColumns()) {
                        if (Objects.equals(field.getIndex(), column)) {
                            scheduleUpdateGroupBy();
                            return;
                        }
                    }
				}
			}
			
			// No grouping column was touched, so the existing nodes stay and only their layout is
			// recomputed.
			scheduleUpdateLayout();
		}

	};

	/**
	 * The frame must not be null, because setDataFrame calls addWeakDataFrameListener on it before
	 * initDefaults runs.
	 */
	public DefaultTreeMapModel(DataFrame<Row, Column, ?> dataFrame, CPFactory<?, Font, ?, Color> crossPlatformFactory, ColorMapFactory<Color> colorMapFactory, CPImageFactory cpImageFactory) {
        super(crossPlatformFactory, colorMapFactory, cpImageFactory);
        setDataFrame(dataFrame);
        initDefaults();
    }

    /**
     * The frames are compared by identity, so passing the current frame again neither re-registers
     * the listener nor regroups.
     */
    public synchronized void setDataFrame(DataFrame<Row, Column, ?> dataFrame){
        if (this.dataFrame != dataFrame) {

            // Detaching from the previous frame stops its events from clearing this model's caches
            // or regrouping it.
            if (this.dataFrame != null){
    			this.dataFrame.removeDataFrameListener(dataFrameListener);
            }
            this.dataFrame = dataFrame;
            this.dataFrame.addWeakDataFrameListener(dataFrameListener);

            fireTableModelChanged();
    		scheduleUpdateGroupBy();
        }
    }

    @Override
    public String getLabelName(AbstractTreeMapNode node){
        return node.getLabelName();
    }

    @Override
    public N getParent(N node){
        return node.getParent();
    }

    @Override
    public boolean isRoot(AbstractTreeMapNode node){
        return node.isRoot();
    }

    @Override
    public int getChildCount(AbstractTreeMapNode node){
        return node.getChildCount();
    }

    @Override
    public Iterable<N> getChildren(N parent) {
        return parent.getChildren();
    }

    @Override
    public Iterable<N> getChildrenOfTypeParent(N parent) {
        return parent.getChildrenOfTypeParent();
    }

    @Override
    public CPImage getCushionImage(AbstractTreeMapNode node){
        return node.getCushionImage();
    }

    @Override
    public CPColor<Color> getCushionColor(AbstractTreeMapNode node){
        return node.getCushionColor();
    }

    @Override
    protected AbstractTreeMapNode createRootNode(TreeMapField<N, Column> childrenGroupByField) {
        // The root is named "root", has no group-by field of its own and groups its children by
        // the first grouping field.
        return new ParentTreeMapNode<N, Row, Column, Color, Font>("root", this, null, childrenGroupByField, colorFactory, imageFactory);
    }

    /**
     * Registers the new leaf in rowNode so getNode can find it. If a row is grouped again, the
     * newer leaf replaces the older mapping.
     */
    protected AbstractTreeMapNode createLeafNode(Row row) {
        N node = (N) new LeafTreeMapNode<N, Row, Column, Color, Font>(row, this, colorFactory, imageFactory);
        rowNode.put(row, node);
        return node;
    }

    @Override
    public N getNode(Row row) {
        // Answers from rowNode, which createLeafNode fills while grouping.
        return (N) rowNode.get(row);
    }

    protected AbstractTreeMapNode createParentNode(Object name, TreeMapField<N, Column> groupByField, TreeMapField<N, Column> childrenGroupByField) {
        return new ParentTreeMapNode<N, Row, Column, Color, Font>(name, this, groupByField, childrenGroupByField, colorFactory, imageFactory);
    }

    protected AbstractTreeMapNode findChild(AbstractTreeMapNode parent, Object name) {
        return parent.findChild(name);
    }

    protected void addChild(N parent, AbstractTreeMapNode child) {
        parent.add((N) child);
    }

    @Override
    protected boolean doGroupBy(N parent, TreeMapWorker worker) {

        final TreeMapField<N, Column>[] groupByTreeMapFieldsArray;

        if (_settings.getGroupByTreeMapFields() != null){
            int count = 0;
            for (int i = 0; i < _settings.getGroupByTreeMapFields().length; i++) {
                TreeMapField field = _settings.getGroupByTreeMapFields()[i];
                if (field != null && field.isValid()) {
                    count++;
                }
            }
            // If every field is usable, the settings array is used as is. Otherwise a shorter copy
            // is made. Example: [A, null, B] gives count 2 and the array [A, B].
            if (count == _settings.getGroupByTreeMapFields().length) {
                groupByTreeMapFieldsArray = _settings.getGroupByTreeMapFields();
            } else {
                groupByTreeMapFieldsArray = new TreeMapField[count];
                int index = 0;
                for (int i = 0; i < _settings.getGroupByTreeMapFields().length; i++) {
                    TreeMapField field = _settings.getGroupByTreeMapFields()[i];
                    if (field != null && field.isValid()) {
                        groupByTreeMapFieldsArray[index] = field;
                        index++;
                    }
                }
            }
        } else {
            // A null settings array stays null and is later handled as "no grouping".
            groupByTreeMapFieldsArray = _settings.getGroupByTreeMapFields();
        }

        if (dataFrame != null) {

            for (Row row : dataFrame.rows()) {

                // Cancellation is checked once per row, and the rows already placed remain
                // attached to parent.
                if (worker.isCancelled()) {
                    return true; // Cancelled
                }

                final List<Object> pathList;
                final List<TreeMapField> groupByList;
                final List<TreeMapField> childrenGroupByList;

                if (groupByTreeMapFieldsArray != null && groupByTreeMapFieldsArray.length != 0) {

                    pathList = new ArrayList<Object>(groupByTreeMapFieldsArray.length);
                    groupByList = new ArrayList<TreeMapField>(groupByTreeMapFieldsArray.length);
                    childrenGroupByList = new ArrayList<TreeMapField>(groupByTreeMapFieldsArray.length);
                    for (int i = 0; i < groupByTreeMapFieldsArray.length; i++) {

                        TreeMapField<N, Column> field = groupByTreeMapFieldsArray[i];
                        // Each level records the field that groups its children, which is the next
                        // field, or null at the last level. Example: with [Region, City], Region
                        // nodes group children by City, and City nodes by null.
                        TreeMapField groupByField = i < (groupByTreeMapFieldsArray.length - 1) ? groupByTreeMapFieldsArray[i + 1] : null;

                        final Column index = field.getIndex();
                        Object object = dataFrame.getValueAt(row, index);

						// An array value expands into several path levels, each tagged with the
						// same field. Example: {"a","b"} in field F adds "a" and then "b", both
						// grouped by F.
						if (object != null && object.getClass().isArray()){

							Object[] objects = toObjectArray(object);
							pathList.addAll(Arrays.asList(objects));
							for (int j = 0; j < objects.length; j++) {
								groupByList.add(field);
								childrenGroupByList.add(groupByField);
							}

						} else {

							// When the field has a format, the formatted text becomes the node
							// name, so values that format alike share one node. A null value adds
							// no level at all. Example: Region=null and City="X" places the row
							// under a node "X" directly below parent.
							final TreeMapFieldSettings<Color,Font> settings = getSettings().getFieldSettings(field);
                            if (object != null) {
                                if (settings.getFormat() != null) {
                                    pathList.add(settings.getFormat().format(object, false));
                                } else {
                                    pathList.add(object);
                                }
                                groupByList.add(field);
                                childrenGroupByList.add(groupByField);
                            }

                        }
                    }
                } else {
                    // With no grouping fields, every row becomes a leaf directly under parent.
                    pathList = Collections.emptyList();
                    groupByList = Collections.emptyList();
                    childrenGroupByList = Collections.emptyList();
                }
                addChild(parent, pathList, groupByList, childrenGroupByList, row);
            }
        }
        return false;
    }

    /**
     * The three lists must be the same length, because index i is read from each. Children are
     * matched by name only, so an existing node keeps the group-by fields it was created with.
     */
    protected void addChild(N parent, List<Object> path, List<TreeMapField> groupBy, List<TreeMapField> childrenGroupBy, Row row) {
    	
		N node;
    	for (int i = 0;  i < path.size(); i++){
    		Object name = path.get(i);
    		// A new parent node is created when parent has no children or none carries this name;
    		// otherwise the existing child is reused and descended into.
    		if (hasNoChildren(parent) || findChild(parent, name) == null){
    			node = (N) createParentNode(name, groupBy.get(i), childrenGroupBy.get(i));
    			addChild(parent, node);
    		} else {
    			node = (N) findChild(parent,name);
    		}
			parent = node;
    	}

        // The leaf is attached to the deepest node reached, or to the original parent when the
        // path is empty.
        addChild(parent, createLeafNode(row));
    }

    /**
	 * Returns the <code>TreeMapField</code> for the field
	 * at the given <code>columnIndex</code>.
	 *
	 * @param columnIndex column index
	 * @return treemap field
	 */
	@Override
	public TreeMapField getTreeMapField(final int columnIndex) {
        // The frame must be set here. An index outside 0..columnCount-1 yields a new
        // NoTreeMapField instead of an exception.
        if (columnIndex >= 0 && columnIndex < dataFrame.getColumnCount()) {
            return getTreeMapField((Column) dataFrame.getColumnKey(columnIndex));
        } else {
            return new NoTreeMapField<N, Column>();
        }
    }

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public TreeMapField getTreeMapField(final Column columnIndex) {
        // A null column gets a fresh NoTreeMapField that is not cached. Any other column is
        // created once through createTreeMapField and then reused from _fields.
        if (columnIndex != null) {
            TreeMapField treeMapField;
            if (_fields.containsKey(columnIndex)){
                treeMapField = _fields.get(columnIndex);
            } else {
                treeMapField = createTreeMapField(columnIndex);
                _fields.put(columnIndex, treeMapField);
            }
            return treeMapField;
        } else {
            return new NoTreeMapField<N, Column>();
        }
    }

	@SuppressWarnings({ "unchecked", "rawtypes" })
    protected TreeMapField createTreeMapField(final Column columnIndex) {
		return new DefaultTreeMapField<N, Column>(this, columnIndex);
	}

	/**
	 * Returns the <code>TreeMapField</code> for the
	 * column with the given <code>name</code>.
	 *
	 * @param name name
	 * @return treemap field
	 */
	@Override
	public TreeMapField getTreeMapFieldByName(final String name) {
		// The assertions run only when enabled. The scan returns the first column whose name
		// equals name, or null if none does; getColumnName must not return null for any column,
		// since equals is called on it.
		assert dataFrame != null;
		assert dataFrame.columns() != null;
        for (Column c : dataFrame.columns()) {
            if (dataFrame.getColumnName(c).equals(name)) {
                return getTreeMapField(dataFrame.getColumnAddress(c));
            }
        }
		return null;
	}

    // TableModel Methods

	@Override
	public DataFrame<Row, Column, ?> getDataFrame() {
		return dataFrame;
	}

	@Override
	public int getRowCount() {
        // Row and column counts fall back to 0 without a frame, while columns and getColumnClass
        // assume a frame is set.
        return dataFrame != null ? dataFrame.getRowCount() : 0;
	}

	@Override
	public int getColumnCount() {
		return dataFrame != null ? dataFrame.getColumnCount() : 0;
	}

    @Override
    public Iterable<Column> columns() {
        return dataFrame.columns();
    }

    @Override
    public String getColumnName(Column columnIndex) {
		return dataFrame != null ? dataFrame.getColumnName(columnIndex) : null;
	}

	@Override
	public Class<?> getColumnClass(Column columnIndex) {
		return dataFrame.getColumnClass(columnIndex);
	}

	@Override
	synchronized public Object getValueAt(N node, Column columnIndex) {
        Row row = node.getRow();
        if (row != null) {
			return dataFrame.getValueAt(row, columnIndex);
		} else {
			return null;
		}
	}

    @Override
    public boolean isEveryValueUnique(TreeMapField<N, Column> field){
        // Decimal fields are treated as having only unique values
        boolean isEveryValueUnique = field.getType() == Float.class || field.getType() == Double.class;

        // Otherwise the column is scanned with a HashSet until the first repeat. Example: values
        // 1, 2, 1 stop at the third row with false. Two nulls also count as a repeat, and an empty
        // frame gives true.
        if (!isEveryValueUnique){
            isEveryValueUnique = true;
            Set<Object> values = new HashSet<Object>();
            Series series = dataFrame.getColumn(field.getIndex());
            for (Row row : dataFrame.rows()) {
                Object value = series.get(row);
                if (values.contains(value)) {
                    isEveryValueUnique = false;
                    break;
                }
                values.add(value);
            }
        }
        return isEveryValueUnique;
    }

    // TreeMapModel Methods

	/**
	 * Returns the maximum numeric value for the specified
	 * column or <code>null</code> if no such value is available.
	 *
	 * @param field treemap field
	 * @return maximum value of column or <code>null</code>
	 * @see #getNumericMin(TreeMapField)
	 */
    @Override
    public Double getNumericMax(TreeMapField<N, Column> field) {
        // A null or invalid field gives null and is not cached. Otherwise the column maximum is
        // computed once and cached, including a null result, until a frame event clears the cache.
        if (field != null && field.isValid()) {
            synchronized (_mins) {
                if (!_maxs.containsKey(field)) {
                    DataFrameHelper.ColumnStatistics stats = DataFrameHelper.getColumnStatistics(this.dataFrame, field.getIndex());
                    Number max = stats.getMax();
                    if (max != null) {
                        _maxs.put(field, max.doubleValue());
                    } else {
                        _maxs.put(field, null);
                    }
                }
                return _maxs.get(field);
            }
        } else {
            return null;
        }
    }

	/**
	 * Returns the minimum numeric value for the specified
	 * column or <code>null</code> if no such value is available.
	 *
	 * @param field treemap field
	 * @return minimum value of column or <code>null</code>
	 * @see #getNumericMax(TreeMapField)
	 */
    @Override
    public Double getNumericMin(TreeMapField<N, Column> field) {
        // Mirrors getNumericMax using the column minimum and the _mins map.
        if (field != null && field.isValid()) {
            synchronized (_mins) {
                if (!_mins.containsKey(field)) {
                    DataFrameHelper.ColumnStatistics stats = DataFrameHelper.getColumnStatistics(this.dataFrame, field.getIndex());
                    Number min = stats.getMin();
                    if (min != null) {
                        _mins.put(field, min.doubleValue());
                    } else {
                        _mins.put(field, null);
                    }
                }
                return _mins.get(field);
            }
        } else {
            return null;
        }
    }

    @Override
    public void setNumericMax(TreeMapField field, double max) {
        // The override lasts only until the next frame event clears the caches, and a relayout is
        // scheduled so it takes effect. The _mins lock guards _maxs too.
        synchronized (_mins) {
            _maxs.put(field, max);
        }
        scheduleUpdateLayout();
    }

    @Override
    public void setNumericMin(TreeMapField field, double min) {
        synchronized (_mins) {
            _mins.put(field, min);
        }
		scheduleUpdateLayout();
    }

    @Override
    public MutableColorMap createDefaultColorMap(TreeMapField<N, Column> field) {
        // The range comes straight from the column statistics, not from the cached or overridden
        // values in _mins and _maxs.
        DataFrameHelper.ColumnStatistics stat = DataFrameHelper.getColumnStatistics(dataFrame, field.getIndex());
        return DataFrameColorMapFactory.createColorMap(colorMapFactory, dataFrame, field.getIndex(), stat.getMin(), stat.getMax());
    }

    @Override
    protected MutableColorMap<Color> createCategoricalColorMap(TreeMapField<N, Column> field) {
        return DataFrameColorMapFactory.createQualitativeColorMap(colorMapFactory, dataFrame, field.getIndex());
    }

    private TreeMapModel getSelf() {
        return this;
    }

}
