/*
 * Builds a tree of nodes from table rows and turns it into a tree map in three stages: grouping
 * rows into a hierarchy, laying out node shapes, then coloring nodes. Settings, filter and search
 * changes, color map edits and changes of the current root mark a stage dirty, cancel any running
 * Worker and restart a timer. When the timer fires, a new Worker is submitted to an executor; it
 * redoes the dirty stages in order and notifies TreeMapListeners once they all finish. Parent
 * aggregates are cached per node and field and dropped whenever sizes or the aggregation setting
 * change. The abstract methods supply the root node, the grouping and categorical color maps.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPHelper;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.igraphics.CPImageFactory;
import com.daltevex.igraphics.ColorProvider;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.treemap.tagcloud.TextShape;
import com.daltevex.utils.ConcurrentUtils;
import com.daltevex.utils.Iterables;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import jsinterop.annotations.JsMethod;

/**
 * N is the node type the model lays out and colors; Row and Column identify table rows and
 * columns, and Color and Font are the platform's color and font types handed to the factories.
 */
public abstract class AbstractTreeMapModel<N extends MutableTreeMapNode<N, Column, Color, Font>, Row, Column, Color, Font> implements TreeMapModel<N, Row, Column, Color, Font> {

    /**
     * Observable named properties; currentRoot and progress below are created from it, so they can
     * also be reached by name through getProperties.
     */
    private MutableProperties<String> properties = new SimpleProperties<>();

    /**
     * Maps each table row to its node. computeSizeLeafs assigns sizes by iterating this map's
     * values rather than by walking the tree, so a node only gets a leaf size if it appears here.
     */
    protected final Map<Row, N> rowNode = new HashMap<>();

    protected final TreeMapSettings _settings;

    /**
     * Node under the pointer. The constructor's listener mirrors it into highlighting together
     * with every ancestor.
     */
    private final MutableSingleSelection<N> probing = new SimpleSingleSelection<>();
    private final MutableSelection<N> highlighting = new SimpleSelection<>();
    private final MutableSelection<N> selection = new SimpleSelection<>();

    /**
     * Filter and search both hide nodes from aggregation and hit testing, and each change
     * schedules a new layout. With the hide settings on, filtered leaves also get size 0.
     */
    private final MutableFilter<N> filter = new SimpleFilter<>();
    private final MutableFilter<N> search = new SimpleFilter<>();

    private final List<TreeMapListener> _listeners;
    private final CPTimer _scheduleUpdateTimer;

    /**
     * Constant switches: the executor is always used, and with _useThreadCancel true, cancelling
     * the future may interrupt the worker thread while it runs.
     */
    private final boolean _useExecutor = true;
    private final boolean _useTimer = true;
    private final boolean _useThreadCancel = true;
    /**
     * Built through ConcurrentUtils and named after the concrete subclass via getSelf; every
     * Worker runs here, off the caller's thread.
     */
    private final ExecutorService _executor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);
    /**
     * Aggregated parent values keyed by node and field. It is a concurrent map because doColors
     * fills it on the worker thread while other threads may call getAggregateValue or
     * getStringValue.
     */
    private final Map<NodeField, Object> _aggregation = new ConcurrentHashMap<>();

    /**
     * Attached to each default color map that getColorMap creates, so editing such a map reruns
     * only the color stage.
     */
    private final ColorMapListener colorMapListener = new ColorMapListener() {
        public void colorMapChanged(final ColorMapEvent event) {
            scheduleUpdateColors();
        }
    };

    /**
     * Root of the last completed group-by; only the Worker assigns it.
     */
    private N _root;
    /**
     * Node the layout starts from. Its listener clears the selection and schedules a layout; the
     * Worker also writes it after group-by and at the end of a run.
     */
    private MutableProperty<N> _currentRoot = properties.createProperty("currentRoot", null);

    /**
     * Latest Worker and its Future. scheduleUpdateWorker replaces both, and cancelDoUpdate cancels
     * both.
     */
    private Worker _worker;
    private Future<Void> _workerFuture;

    /**
     * All stages start dirty so the first completed run groups, lays out and colors. A stage that
     * gets cancelled sets its flag back to true.
     */
    private boolean _groupByDirty = true;
    private boolean _layoutDirty = true;
    private boolean _colorsDirty = true;

    /**
     * Set as stages complete and reported together in one TreeMapEvent, then reset. A flag set by
     * a run that was cancelled in a later stage carries over into the next run's event.
     */
    private boolean _groupByChanged = false;
    private boolean _layoutChanged = false;
    private boolean _colorsChanged = false;

    /**
     * Unit vector toward the light source, recomputed by normalizeLightSource in the constructor
     * and before each coloring pass.
     */
    private double _normalizedLightSourceX, _normalizedLightSourceY, _normalizedLightSourceZ;

    /**
     * Update progress in percent. Layout reports values up to 99, a finished run sets 100, and
     * Worker.cancel resets it to 0.
     */
    private final MutableProperty<Integer> progress = properties.createProperty("progress", 0);

    /**
     * Largest size of any node without children found by the last size computation; doLayout
     * resets it to 0 first.
     */
    private double maximumSize = 0;
    protected final CPHelper cpHelper;
    protected final CPColorFactory<Color> colorFactory;
    protected final CPFontFactory<Font> fontFactory;
    protected final ColorMapFactory<Color> colorMapFactory;
    protected final FormatFactory formatFactory;
    protected final CPImageFactory imageFactory;

    /**
     * Default provider that returns the color doColors stored on the node; setColorProvider can
     * replace it.
     */
    private ColorProvider<N, Color> colorProvider = new ColorProvider<N, Color>() {
        @Override
        public CPColor<Color> getColor(final N node) {
            return node.getColor();
        }
    };

    /**
     * Lazily filled caches of color maps per field. Each is guarded by synchronizing on the map
     * itself, so concurrent callers get one shared instance per field.
     */
    private final Map<TreeMapField, MutableColorMap> _categoricalColorMaps = new HashMap<>();
    private final Map<TreeMapField, MutableColorMap> _predefinedColorMaps = new HashMap<>();
    private final Map<TreeMapField, MutableColorMap> _customColorMaps = new HashMap<>();

    /**
     * The single cpFactory serves as helper, color factory and font factory. The listeners
     * registered below are what turn outside changes into scheduled stages.
     */
    public AbstractTreeMapModel(final CPFactory<?, Font, ?, Color> cpFactory, final ColorMapFactory<Color> colorMapFactory, final CPImageFactory imageFactory) {
        this.cpHelper = cpFactory;
        this.colorFactory = cpFactory;
        this.fontFactory = cpFactory;
        this.colorMapFactory = colorMapFactory;
        this.imageFactory = imageFactory;
        this.formatFactory = cpFactory.getFormatFactory();
        // createSettings is called from this constructor, so an override runs before any subclass
        // field initializer or constructor body and must not rely on them.
        this._settings = createSettings();
        this._listeners = new CopyOnWriteArrayList<>();
        // When this timer fires it calls scheduleUpdateWorker. The schedule methods restart it
        // after marking a stage dirty, so closely spaced changes can share one worker run.
        this._scheduleUpdateTimer = cpHelper.createTimer("TreeMapModelUpdater", 30, true, new CPTimerListener() {

            public void timerTriggered() {
                scheduleUpdateWorker();
            }
        });

        // Only the broadest requested stage is scheduled. The Worker marks later stages dirty
        // itself, so group-by implies layout and colors, and layout implies colors. Changes that
        // need no stage are passed straight to listeners as an event with all three flags false.
        this.getSettings().addTreeMapSettingsListener(new TreeMapSettingsListener() {
            public void settingsChanged(final TreeMapSettingsEvent event) {
                if (event.isUpdateGroupBy()) {
                    scheduleUpdateGroupBy();
                } else if (event.isUpdateLayout()) {
                    scheduleUpdateLayout();
                } else if (event.isUpdateColors()) {
                    scheduleUpdateColors();
                } else {
                    AbstractTreeMapModel.this.fireTreeMapChanged(new TreeMapEvent(false, false, false));
                }
            }
        });

        // Done before any coloring can read the normalized light source.
        normalizeLightSource();

        // Walks from the probed node up through getParent until null, so highlighting holds the
        // node and every ancestor. Probing a leaf two levels below the root highlights three
        // nodes; clearing the probe clears the highlighting.
        this.getProbing().addSingleSelectionListener(new SingleSelectionListener<N>() {
            public void selectionChanged(final SingleSelectionEvent<N> event) {
                final N node = event.getCurrentSelection();
                if (node != null) {
                    final List<N> toHighlight = new ArrayList<>();
                    N n = node;
                    do {
                        toHighlight.add(n);
                        n = AbstractTreeMapModel.this.getParent(n);
                    }
                    while (n != null);
                    AbstractTreeMapModel.this.getHighlighting().setSelectedElements(toHighlight);
                } else {
                    AbstractTreeMapModel.this.getHighlighting().clearSelection();
                }
            }
        });

        // Cached aggregates were computed with the previous aggregation function, so a change to
        // the property named "aggregation" drops them. Other property changes leave the cache
        // alone.
        this.getSettings().getProperties().addPropertiesListener(new PropertiesListener() {
            public void propertyChanged(final Object name, final PropertyEvent event) {
                if ("aggregation".equals(name)) {
                    clearAggregationCache();
                }
            }
        });

        // Filtering changes which leaves count toward sizes and aggregates, so the layout and then
        // the colors are redone.
        filter.addFilterListener(new FilterListener<N>() {
            public void filterChanged(final FilterEvent event) {
                scheduleUpdateLayout();
            }
        });

        search.addFilterListener(new FilterListener<N>() {
            public void filterChanged(final FilterEvent event) {
                scheduleUpdateLayout();
            }
        });

        // Changing the zoomed root invalidates both the shapes and any selection made in the old
        // view.
        _currentRoot.addPropertyListener(new PropertyListener<N>() {
            public void propertyChanged(final PropertyEvent<N> event) {
                AbstractTreeMapModel.this.getSelection().clearSelection();
                scheduleUpdateLayout();
            }
        });
    }

    @Override
    public MutableProperties<String> getProperties() {
        return properties;
    }

    /**
     * Offers the none choice, fields whose values repeat, and array-typed fields. A field with a
     * unique value per row would only produce one group per row.
     */
    public Iterable<TreeMapField<N, Column>> getGroupByTreeMapFields() {
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean apply(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || !field.isEveryValueUnique() || (field.getType() != null && field.getType().isArray());
            }
        });
    }

    /**
     * Sizes need a measurable quantity, so only numeric or temporal fields qualify, plus the none
     * choice.
     */
    public Iterable<TreeMapField<N, Column>> getSizeTreeMapFields() {
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean apply(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || isNumericType(field) || isTemporalType(field);
            }
        });
    }

    /**
     * Any field except array-typed ones can be colored by, including fields whose type is unknown
     * (null).
     */
    public Iterable<TreeMapField<N, Column>> getColorTreeMapFields() {
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean apply(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || field.getType() == null || !field.getType().isArray();
            }
        });
    }

    /**
     * Same rule as for size fields: numeric, temporal, or none.
     */
    public Iterable<TreeMapField<N, Column>> getHeightTreeMapFields() {
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean apply(TreeMapField<N, Column> field) {
                return field instanceof NoTreeMapField || isNumericType(field) || isTemporalType(field);
            }
        });
    }

    /**
     * Labels and tooltips offer no none entry, since includeNone is false, and skip visual types
     * such as images.
     */
    public Iterable<TreeMapField<N, Column>> getLabelsTreeMapFields() {
        return Iterables.conditional(getTreeMapFields(false), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean apply(TreeMapField<N, Column> field) {
                return !isVisualType(field);
            }
        });
    }

    public Iterable<TreeMapField<N, Column>> getTooltipTreeMapFields() {
        return Iterables.conditional(getTreeMapFields(false), new Iterables.Condition<TreeMapField<N, Column>>() {
            public boolean apply(TreeMapField<N, Column> field) {
                return !isVisualType(field);
            }
        });
    }

    /**
     * Returns a list in column order, with a NoTreeMapField first when includeNone is true. A new
     * list is built on every call.
     */
    protected Iterable<TreeMapField<N, Column>> getTreeMapFields(boolean includeNone) {
        List<TreeMapField<N, Column>> list = new ArrayList<>();
        if (includeNone) list.add(new NoTreeMapField());
        for (int c = 0; c < getColumnCount(); c++) {
            list.add(getTreeMapField(c));
        }
        return list;
    }

    /**
     * A field with no type is never numeric; the same null rule holds for the temporal and visual
     * checks below.
     */
    public boolean isNumericType(final TreeMapField<N, Column> field) {
        Class type = field.getType();
        return type != null && cpHelper.isNumericType(type);
    }

    public boolean isTemporalType(final TreeMapField<N, Column> field) {
        Class type = field.getType();
        return type != null && cpHelper.isTemporalType(type);
    }

    @Override
    public boolean isVisualType(TreeMapField<N, Column> field) {
        Class type = field.getType();
        return type != null && cpHelper.isVisualType(type);
    }

    /**
     * Picks default field assignments by scanning columns by type. For example, with columns name
     * (String), population (Integer) and area (Double): the label is name, the size is population,
     * the color is area (the second number), there is no group-by, and height stays none.
     */
    protected void initDefaults() {
        TreeMapField<N, Column> height = null;

        {
            // The first String column becomes the label. The scan stops at the second String
            // column, which becomes the group-by only if its values repeat.
            TreeMapField<N, Column> firstCategorical = null;
            TreeMapField<N, Column> secondCategorical = null;
            for (int c = 0; c < getColumnCount(); c++) {
                TreeMapField field = getTreeMapField(c);
                if (field.getType() == String.class) {
                    if (firstCategorical == null) {
                        firstCategorical = field;
                    } else {
                        if (!field.isEveryValueUnique()) {
                            secondCategorical = field;
                        }
                        break;
                    }
                }
            }

            // An array-typed column, if one exists, takes precedence as the group-by over the
            // String column chosen above.
            for (int c = 0; c < getColumnCount(); c++) {
                TreeMapField field = getTreeMapField(c);
                if (field.getType() != null && field.getType().isArray()) {
                    secondCategorical = field;
                    break;
                }
            }

            TreeMapField<N, Column> label = firstCategorical;
            TreeMapField groupBy = secondCategorical;
            // The first visual column that is not a CPColor becomes the background.
            TreeMapField<N, Column> firstVisual = null;
            for (int c = 0; c < getColumnCount(); c++) {
                TreeMapField<N, Column> field = getTreeMapField(c);
                if (isVisualType(field) && !cpHelper.isAssignableFrom(CPColor.class, field.getType()) && firstVisual == null) {
                    firstVisual = field;
                    break;
                }
            }

            TreeMapField<N, Column> background = firstVisual;
            // Collects the first two Number columns: the first drives size, and the second is the
            // preferred color field.
            TreeMapField<N, Column> firstNumerical = null;
            TreeMapField<N, Column> secondNumerical = null;
            for (int c = 0; c < getColumnCount(); c++) {
                TreeMapField<N, Column> field = getTreeMapField(c);
                if (cpHelper.isAssignableFrom(Number.class, field.getType())) {
                    if (firstNumerical == null) {
                        firstNumerical = field;
                    } else {
                        secondNumerical = field;
                        break;
                    }
                }
            }

            TreeMapField<N, Column> firstColor = null;
            for (int c = 0; c < getColumnCount(); c++) {
                TreeMapField<N, Column> field = getTreeMapField(c);
                if (cpHelper.isAssignableFrom(CPColor.class, field.getType())) {
                    firstColor = field;
                    break;
                }
            }

            // Color choice order: the first CPColor column, else the second numeric column, else
            // the first numeric one, so size and color can share a column.
            TreeMapField<N, Column> size = firstNumerical;
            TreeMapField<N, Column> color;
            if (firstColor != null) {
                color = firstColor;
            } else {
                if (secondNumerical != null) {
                    color = secondNumerical;
                } else {
                    color = firstNumerical;
                }
            }

            // Missing choices become NoTreeMapField, so the settings never receive null fields.
            // Height is never taken from a column here.
            if (label == null) label = new NoTreeMapField<>();
            if (size == null) size = new NoTreeMapField<>();
            if (height == null) height = new NoTreeMapField<>();
            if (color == null) color = new NoTreeMapField<>();
            if (background == null) background = new NoTreeMapField<>();

            // Without a group-by column the settings are left unchanged, so no settings event will
            // fire; a group-by is scheduled directly instead.
            if (groupBy != null) {
                _settings.setGroupByTreeMapFields(new TreeMapField[]{groupBy});
            } else {
                scheduleUpdateGroupBy();
            }
            _settings.setLabelTreeMapFields(new TreeMapField[]{label});
            _settings.setSizeTreeMapField(size);
            _settings.setHeightTreeMapField(height);
            _settings.setColorTreeMapField(color);
            _settings.setBackgroundTreeMapField(background);
        }

        {
            // Turns on popups for at most five columns, the first String or numeric ones in column
            // order.
            int count = 0;
            for (int i = 0; i < getColumnCount(); i++) {
                final TreeMapField<N, Column> field = getTreeMapField(i);

                if (count < 5 && (cpHelper.isAssignableFrom(String.class, field.getType()) || isNumericType(field))) {
                    getSettings().setShowPopup(getTreeMapField(i), true);
                    count++;
                }
            }
        }

        {
            // Every numeric field shows its label by default.
            for (int i = 0; i < getColumnCount(); i++) {
                TreeMapField field = getTreeMapField(i);
                if (isNumericType(field)) {
                    getSettings().getFieldSettings(field).setShowLabel(true);
                }
            }
        }
    }

    /**
     * The running worker is cancelled before the flag is set, so it stops early and the next
     * worker regroups with current settings.
     */
    protected void scheduleUpdateGroupBy() {
        cancelDoUpdate();
        _groupByDirty = true;
        _scheduleUpdateTimer.restart();
    }

    /**
     * Nothing is submitted until the settings hold a positive width and height. The dirty flags
     * stay set, so a later call does the pending stages.
     */
    void scheduleUpdateWorker() {
        Dimension dimension = getSettings().getDimension();
        if (dimension != null && dimension.width > 0 && dimension.height > 0) {
            // Reading a finished future's result reports an exception from the previous run on
            // standard error. Cancellation is the normal outcome of rescheduling, so it is
            // ignored.
            if (_workerFuture != null && _workerFuture.isDone()) {
                try {
                    _workerFuture.get();
                } catch (CancellationException ex) {
                    // no need to warn
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // The previous worker must stop before the next one starts, since both would read and
            // write the same dirty flags, roots and node shapes.
            cancelDoUpdate();

            // A fresh Worker has its own cancelled flag, so cancelling the old one does not affect
            // the new run.
            _worker = new Worker();
            if (_useExecutor) {
                try {
                    _workerFuture = _executor.submit(_worker);
                } catch (Throwable t) {
                    t.printStackTrace();
                    Throwable cause = t.getCause();
                    System.err.println(cause);
                }
            }
        }
    }

    /**
     * Uses two mechanisms: the Worker's flag, which its stages check between steps, and
     * Future.cancel, which stops a queued task from starting and, with true, may interrupt a
     * running one.
     */
    private void cancelDoUpdate() {
        if (_worker != null) {
            _worker.cancel();
        }
        if (_workerFuture != null) {
            _workerFuture.cancel(_useThreadCancel);
        }
    }

    /**
     * Hook for subclasses to supply their own settings; the default settings receive this model
     * and the factories.
     */
    protected TreeMapSettings createSettings() {
        return new DefaultTreeMapSettings<>(this, colorFactory, fontFactory, colorMapFactory);
    }

    /**
     * Two passes over the preorder walk: the first counts unfiltered leaves with a non-null value
     * to size the array, and the second fills it. Leaves with values 3, null and 5 give [3, 5].
     * The column must hold Number values, or the cast throws. The i < sizes.length guard keeps the
     * fill inside the array if the counts differ.
     */
    private double[] getValues(final N node, final TreeMapField<?, Column> field) {
        int count = 0;
        for (N child : preorderEnumeration(node)) {
            if (hasNoChildren(child) && !getFilter().isFiltered(child) && !getSearch().isFiltered(child)) {
                Number value = (Number) getValueAt(child, field.getIndex());
                if (value != null) {
                    count++;
                }
            }
        }
        double[] sizes = new double[count];
        int i = 0;
        for (N child : preorderEnumeration(node)) {
            if (hasNoChildren(child) && !getFilter().isFiltered(child) && !getSearch().isFiltered(child)) {
                Number value = (Number) getValueAt(child, field.getIndex());
                if (value != null && i < sizes.length) {
                    sizes[i] = value.doubleValue();
                    i++;
                }
            }
        }
        return sizes;
    }

    /**
     * Unlike getValues, leaves hidden only by the search still count here. Each value is scaled by
     * the leaf's size over getSumSize(node). With child sizes 2 and 6 (sum 8) and values 10 and
     * 20, the result is [2.5, 15].
     */
    private double[] getSizeWeightedValues(final N node, final TreeMapField<?, Column> field) {
        int count = 0;
        for (N child : preorderEnumeration(node)) {
            if (hasNoChildren(child) && !getFilter().isFiltered(child)) {
                Number value = (Number) getValueAt(child, field.getIndex());
                if (value != null) {
                    count++;
                }
            }
        }
        double[] sizes = new double[count];
        int i = 0;
        // getSumSize adds the sizes of node's direct children, so sizes must already be computed
        // when this runs.
        double sumSize = getSumSize(node);
        for (N child : preorderEnumeration(node)) {
            if (hasNoChildren(child) && !getFilter().isFiltered(child)) {
                Number value = (Number) getValueAt(child, field.getIndex());
                if (value != null && i < sizes.length) {
                    sizes[i] = value.doubleValue() * child.getSize() / sumSize;
                    i++;
                }
            }
        }
        return sizes;
    }

    /**
     * Called whenever aggregates may be stale: after sizes change, when the aggregation setting
     * changes, and at the end of each worker run.
     */
    protected void clearAggregationCache() {
        _aggregation.clear();
    }

    /**
     * Receives the first group-by field, or the size field when no group-by field is set.
     */
    protected abstract AbstractTreeMapNode createRootNode(final TreeMapField<N, Column> field);

    /**
     * Recoloring alone is cheap; the worker skips group-by and layout when only this flag is set.
     */
    protected void scheduleUpdateColors() {
        cancelDoUpdate();
        _colorsDirty = true;
        _scheduleUpdateTimer.restart();
    }

    /**
     * Scales the light vector to length 1. For example, (1, 2, 2) has length 3 and becomes (1/3,
     * 2/3, 2/3).
     */
    void normalizeLightSource() {
        double lx = _settings.getLightSourceX();
        double ly = _settings.getLightSourceY();
        double lz = _settings.getLightSourceZ();
        double len = Math.sqrt(lx * lx + ly * ly + lz * lz);
        _normalizedLightSourceX = lx / len;
        _normalizedLightSourceY = ly / len;
        _normalizedLightSourceZ = lz / len;
    }

    /**
     * The listener list is copy-on-write, so listeners may add or remove themselves during the
     * callback without disturbing this loop.
     */
    protected void fireTableModelChanged() {
        for (TreeMapListener treeMapListener : _listeners) {
            treeMapListener.tableModelChanged();
        }
    }

    /**
     * Runs on the worker's thread at the end of a run, and on the settings-change thread for
     * events that need no stage, so listeners must be ready for either.
     */
    void fireTreeMapChanged(final TreeMapEvent event) {
        for (TreeMapListener treeMapListener : _listeners) {
            treeMapListener.treeMapChanged(event);
        }
    }

    /**
     * Maps column indexes to fields, one per argument and in argument order; the overloads below
     * do the same for Column keys and column names.
     */
    protected TreeMapField[] getTreeMapFields(final int... columns) {
        TreeMapField[] fields = new TreeMapField[columns.length];
        for (int i = 0; i < columns.length; i++) {
            fields[i] = getTreeMapField(columns[i]);
        }
        return fields;
    }

    protected TreeMapField[] getTreeMapFields(final Column... columns) {
        TreeMapField[] fields = new TreeMapField[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Column column = columns[i];
            fields[i] = getTreeMapField(column);
        }
        return fields;
    }

    protected TreeMapField[] getTreeMapFields(String... columnNames) {
        TreeMapField[] fields = new TreeMapField[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            fields[i] = getTreeMapFieldByName(columnName);
        }
        return fields;
    }

    /**
     * Builds the node hierarchy under parent. Implementations can check worker.isCancelled() to
     * stop early; call() checks cancellation itself after this returns.
     */
    protected abstract boolean doGroupBy(final N parent, final TreeMapWorker worker);

    /**
     * Sizes are computed before any shape because the layout algorithms divide space by size. The
     * cache is cleared because size-weighted aggregates depend on those sizes. Returns true when
     * the layout stopped on cancellation, and false when it completed or no dimension is set.
     */
    protected boolean doLayout(final N parent, final TreeMapWorker worker) {
        maximumSize = 0;
        computeSize(parent, worker);

        clearAggregationCache();

        Dimension dimension = getSettings().getDimension();
        if (dimension != null) {
            // The root's shape is the viewport after nesting, and doLayoutChildren lays its
            // children out inside it.
            setShape(parent, getSettings().getDefaultFieldSettings().getNesting().getNested(this, parent, parent, getViewport()));
            boolean b = doLayoutChildren(parent, worker);
            return b;
        }
        return false;
    }

    /**
     * With a valid numeric or temporal height field, the viewport is shifted to leave room for
     * extruded shapes. For 800x600, maximum height 0.1, one level, left and top space 20 and
     * border 2: shift is -60, xShift 40, yShift 40, giving (41, 41, 758, 558). Otherwise the
     * viewport is inset by half the border on each side: (1, 1, 798, 598).
     */
    protected Rectangle2D getViewport() {
        final Dimension d = getSettings().getDimension();
        final TreeMapField heightField = getSettings().getHeightTreeMapField();
        final double border = getSettings().getDefaultFieldSettings().getBorderThickness();
        final double halfBorder = border / 2;
        if (heightField.isValid() && (isNumericType(heightField) || isTemporalType(heightField))) {
            int shift = (int) (-getSettings().getMaximumHeight() * Math.min(d.width, d.height));
            Labeling labeling = getSettings().getDefaultFieldSettings().getLabeling();
            int levels = getSettings().getGroupByTreeMapFields().length;
            double xShift = -(shift + levels * labeling.getLeftSpace(this));
            double yShift = -Math.min(0, shift + levels * labeling.getTopSpace(this));

            return new Rectangle2D.Double(xShift + halfBorder, yShift + halfBorder, d.width - xShift - border, d.height - yShift - border);
        } else {
            return new Rectangle2D.Double(0.0f + halfBorder, 0.0f + halfBorder, d.width - border, d.height - border);
        }
    }

    /**
     * Leaves first, because parent sizes are built from them.
     */
    protected void computeSize(final N node, final TreeMapWorker worker) {
        computeSizeLeafs(node, worker);
        computeSizeParents(node, worker);
    }

    /**
     * Leaf sizes come from the size field scaled over the field's min and max, with 0..1 when
     * either is unknown. Dates use their milliseconds. Null or other values give 0, and no size
     * field gives 1, so every leaf counts equally. Nodes with children and root leaves start at 0
     * here. Hidden filtered or searched nodes get 0.
     */
    protected void computeSizeLeafs(final N root, final TreeMapWorker worker) {
        for (final N node : rowNode.values()) {
            double size;

            if (getSettings().isHideFilterResults() && getFilter().isFiltered(node)) {
                size = 0;
            } else if (getSettings().isHideSearchResults() && getSearch().isFiltered(node)) {
                size = 0;
            } else {
                TreeMapField<N, Column> sizeField = getSettings().getSizeTreeMapField();
                if (hasNoChildren(node)) {
                    if (sizeField != null && sizeField.isValid() && !isRoot(node)) {
                        Object o = getValueAt(node, sizeField.getIndex());
                        if (o != null) {
                            Double min = getNumericMin(sizeField);
                            Double max = getNumericMax(sizeField);
                            if (min == null || max == null) {
                                min = (double) 0;
                                max = (double) 1;
                            }

                            if (o instanceof Number) {
                                Number number = (Number) o;
                                size = getSettings().getFieldSettings(sizeField).getScale().transform(number.doubleValue(), min, max);
                            } else if (o instanceof Date) {
                                Date number = (Date) o;
                                size = getSettings().getFieldSettings(sizeField).getScale().transform(number.getTime(), min, max);
                            } else {
                                size = 0;
                            }
                        } else {
                            size = 0;
                        }
                    } else {
                        size = 1;
                    }
                } else {
                    size = 0; // later
                }
            }

            // Non-finite results become 0 and negative ones are raised to 0, so parent sums stay
            // finite and non-negative.
            if (Double.isInfinite(size) || Double.isNaN(size)) {
                node.setSize(0);
            } else {
                node.setSize(Math.max(0, size));
                if (node.hasNoChildren()) {
                    maximumSize = Math.max(maximumSize, size);
                }
            }
        }
    }

    /**
     * Recurses to fill in children first, stopping at leaves and, when a worker is given, on
     * cancellation; a null worker always runs to the end. A parent gets the sum of its children's
     * sizes, or, under another aggregation, that aggregation over its unfiltered leaves that have
     * a size value.
     */
    @SuppressWarnings("unchecked")
	protected void computeSizeParents(final N node, final TreeMapWorker worker) {
        if (!node.isLeaf() && (worker == null || !worker.isCancelled())) {
            double size;
            TreeMapField<N, Column> sizeField = getSettings().getSizeTreeMapField();
            Aggregation agg = getSettings().getFieldSettings(sizeField).getAggregation();
            if (sizeField == null || !sizeField.isValid() || agg == AggregationFactory.SUM_AGGREGATION) {
                // if there is no size field or the aggregate function is sum, we
                // use the sizes given by the children
                double[] sumSizes = new double[getChildCount(node)];
                int c = 0;
                for (final N child : getChildren(node)) {
                    computeSizeParents(child, worker);
                    double value = child.getSize();
                    sumSizes[c] = value;
                    c++;
                }
                // Sums direct children only, each of which already holds the total of its own
                // subtree.
                size = AggregationFactory.SUM_AGGREGATION.aggregate(sumSizes);
            } else {
                // first compute all children, but do not consider the size
                for (N child : getChildren(node)) {
                    computeSizeParents(child, worker);
                }
                Column columnIndex = sizeField.getIndex();
                int count = 0;
                for (N child : preorderEnumeration(node)) {
                    if (isLeaf(child) && !getFilter().isFiltered(child)) {
                        Object value = getValueAt(child, columnIndex);
                        if (value != null) {
                            count++;
                        }
                    }
                }
                double[] sizes = new double[count];
                int i = 0;
                for (N child : preorderEnumeration(node)) {
                    if (isLeaf(child) && !getFilter().isFiltered(child)) {
                        Object value = getValueAt(child, columnIndex);
                        if (value != null && i < sizes.length) {
                            sizes[i] = child.getSize();
                            i++;
                        }
                    }
                }
                // An aggregation that averages gives 5 for leaf sizes 2, 4 and 9. If it returns
                // null, the node's size falls back to the number of leaves counted, for example 3.
                Double d = agg.aggregate(sizes);
                if (d != null) {
                    size = d;
                } else {
                    size = count;
                }
            }
            if (Double.isInfinite(size) || Double.isNaN(size)) {
                node.setSize(0);
            } else {
                node.setSize(Math.max(0, size));
                if (node.hasNoChildren()) {
                    maximumSize = Math.max(maximumSize, size);
                }
            }
        }
    }

    /**
     * Four phases: startLayout over the full dimension, a pass over depthFirstIterator calling
     * depthFirstLayout, a breadth-first pass placing each node's children inside its nested shape,
     * and finishLayout. Returns true as soon as cancellation is seen and false once everything is
     * done. Unlike computeSizeParents, this needs a non-null worker.
     */
    protected boolean doLayoutChildren(final N currentRoot, final TreeMapWorker worker) {
        if (!worker.isCancelled()) {
            Algorithm rootAlgorithm = getSettings().getFieldSettings(getGroupByField(currentRoot)).getAlgorithm();
            rootAlgorithm.startLayout(new Rectangle2D.Double(0, 0, getSettings().getDimension().width, getSettings().getDimension().height), this, currentRoot, worker);
        }

        if (!worker.isCancelled()) {
            Iterable<N> iterable = depthFirstIterator(currentRoot);
            for (N node : iterable) {
                if (!worker.isCancelled()) {
                    if (!hasNoChildren(node)) {
                        TreeMapFieldSettings<Color, Font> fieldSettings = getSettings().getFieldSettings(getGroupByField(node));
                        // Children are sorted descending when the field sets no direction.
                        Ordering.SortOrder sortOrder = fieldSettings.getOrderingDirection() != null ? fieldSettings.getOrderingDirection() : Ordering.SortOrder.Descending;
                        MutableTreeMapNode[] sizes = new MutableTreeMapNode[getChildCount(node)];
                        int i = 0;
                        for (N child : getChildren(node)) {
                            sizes[i] = child;
                            i++;
                        }
                        // The ordering may return a different array, so the sorted result replaces
                        // sizes.
                        sizes = fieldSettings.getOrdering().sort(this, sizes, sortOrder);
                        if (sizes.length > 0) { // sizes may be empty, e.g. if all
                            // filtered
                            Algorithm algorithm = fieldSettings.getAlgorithm();
                            Integer horizontalVashingPoint = fieldSettings.getOrderingHorizontalVanishingPoint();
                            Integer verticalVashingPoint = fieldSettings.getOrderingVerticalVanishingPoint();
                            // Only the current root passes its shape; other nodes pass null. The
                            // vanishing points default to 4 and 3 when unset.
                            algorithm.depthFirstLayout((currentRoot == node ? getShape(node) : null), node, sizes, getSumSize(node), horizontalVashingPoint != null ? horizontalVashingPoint : 4, verticalVashingPoint != null ? verticalVashingPoint : 3, worker);
                        }
                    }
                } else {
                    return true;
                }
            }

            if (!worker.isCancelled()) {
                // Breadth-first order places a parent's shape before its children are laid out
                // inside it.
                Iterable<N> iterable1 = breadthFirstIterator(currentRoot);
                int progress = 0;
                for (N node : iterable1) {
                    if (!worker.isCancelled()) {
                        if (!hasNoChildren(node)) {
                            // Progress advances only per child of the current root and tops out
                            // below 100. With 4 such children it reports 0, 24, 49 and 74; only
                            // the worker's finish sets 100.
                            if (currentRoot == getParent(node)) {
                                setProgress(progress * 99 / getChildCount(currentRoot));
                                progress++;
                            }
                            Shape shape;
                            Ordering.SortOrder sortOrder;
                            MutableTreeMapNode[] sizes = new MutableTreeMapNode[getChildCount(node)];
                            int i = 0;
                            for (N child : getChildren(node)) {
                                sizes[i] = child;
                                i++;
                            }
                            TreeMapFieldSettings<Color, Font> fieldSettings = getSettings().getFieldSettings(getGroupByField(node));
                            sortOrder = fieldSettings.getOrderingDirection() != null ? fieldSettings.getOrderingDirection() : Ordering.SortOrder.Descending;
                            sizes = fieldSettings.getOrdering().sort(this, sizes, sortOrder);
                            if (sizes.length > 0) { // sizes may be empty, e.g. if all
                                // filtered
                                Algorithm algorithm = fieldSettings.getAlgorithm();
                                shape = getShape(node);
                                // When the algorithm cannot lay out inside this shape, its
                                // children get a null shape. visit then searches through them to
                                // their descendants.
                                if (algorithm.isCompatible(shape)) {
                                    shape = fieldSettings.getNesting().getNested(this, currentRoot, node, shape);
                                    node.setNestedShape(shape);
                                    Integer horizontalVashingPoint = fieldSettings.getOrderingHorizontalVanishingPoint();
                                    Integer verticalVashingPoint = fieldSettings.getOrderingVerticalVanishingPoint();
                                    algorithm.breadthFirstLayout(shape, node, sizes, getSumSize(node), horizontalVashingPoint != null ? horizontalVashingPoint : 4, verticalVashingPoint != null ? verticalVashingPoint : 3, worker);
                                } else {
                                    for (MutableTreeMapNode child : sizes) {
                                        child.setShape(null);
                                    }
                                }
                            }
                        }
                    } else {
                        return true;
                    }
                }
                if (!worker.isCancelled()) {
                    // finishLayout uses the algorithm of the current root's children group-by
                    // field, while startLayout used the current root's own group-by field.
                    Algorithm rootAlgorithm = getSettings().getFieldSettings(getChildrenGroupByField(currentRoot)).getAlgorithm();
                    rootAlgorithm.finishLayout(new Rectangle2D.Double(0, 0, getSettings().getDimension().width, getSettings().getDimension().height), this, currentRoot);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sums the sizes of the direct children only, as currently stored on the nodes.
     */
    public double getSumSize(final N node) {
        double[] sumSizes = new double[getChildCount(node)];
        int c = 0;
        for (final N child : getChildren(node)) {
            double value = child.getSize();
            sumSizes[c] = value;
            c++;
        }

        return AggregationFactory.SUM_AGGREGATION.aggregate(sumSizes);
    }

    /**
     * Colors every node under parent, which is the full root, not the current root. Leaves map
     * their raw value; parents map an aggregate. Without a color map, a CPColor value is used as
     * is, and anything else becomes light gray. Returns true only on cancellation.
     */
    protected boolean doColors(final N parent, final TreeMapWorker worker) {
        TreeMapField<N, Column> selected = getSettings().getColorTreeMapField();
        if (selected != null) {
            MutableColorMap colorMap = getColorMap();

            for (N node : preorderEnumeration(parent)) {
                if (worker != null && worker.isCancelled()) return true;
                if (hasNoChildren(node)) {
                    Object o = selected.isValid() ? getValueAt(node, selected.getIndex())
                            : null;

                    if (colorMap != null) {
                        CPColor<Color> color = (CPColor<Color>) ((ColorMap) colorMap).getColor(o);
                        // The assertion is only checked when assertions are enabled; otherwise a
                        // null color is stored on the node.
                        assert color != null : "ColorMap " + colorMap + " returned null";
                        setColor(node, color);
                    } else if (o != null && o instanceof CPColor) {
                        setColor(node, (CPColor<Color>) o);
                    } else {
                        setColor(node, colorFactory.getLightGray());
                    }
                } else {
                    Object o;
                    if (selected.isValid()) {
                        // Numeric color columns always aggregate parents with
                        // SIZE_WEIGHTED_AGGREGATION over size-weighted leaf values, whatever
                        // aggregation is set for the field. Other columns go through
                        // getAggregateValue.
                        if (cpHelper.isAssignableFrom(Number.class, getColumnClass(selected.getIndex()))) {
                            double[] sizes = getSizeWeightedValues(node, selected);
                            o = AggregationFactory.SIZE_WEIGHTED_AGGREGATION.aggregate(sizes);
                        } else {
                            o = getAggregateValue(node, selected);
                        }
                    } else {
                        o = null;
                    }

                    if (colorMap != null) {
                        CPColor<Color> color = (CPColor<Color>) ((ColorMap) colorMap).getColor(o);
                        setColor(node, color);
                    } else if (o != null && o instanceof CPColor) {
                        setColor(node, (CPColor<Color>) o);
                    } else {
                        setColor(node, colorFactory.getLightGray());
                    }
                }
            }
        }

        return false;
    }

    protected MutableColorMap getColorMap() {
        TreeMapField field = getSettings().getColorTreeMapField();
        return getColorMap(field);
    }

    @Override
    public MutableColorMap<Color> getColorMap(final TreeMapField<N, Column> field) {
        if (field.isValid()) {
            TreeMapFieldSettings<Color, Font> fieldSettings = getSettings().getFieldSettings(field);
            MutableColorMap colorMap = fieldSettings.getColorMap();
            if (colorMap == null) {
                colorMap = createDefaultColorMap(field);
                // Edits of the color map recolor the nodes.
                colorMap.addColorMapListener(colorMapListener);
                fieldSettings.setColorMap(colorMap);
            }
            return colorMap;
        }
        return null;
    }

    @Override
    public MutableColorMap<Color> getCategoricalColorMap(final Column columnIndex) {
        synchronized (_categoricalColorMaps) {
            final TreeMapField field = getTreeMapField(columnIndex);
            MutableColorMap<Color> colorMap = _categoricalColorMaps.get(field);
            if (colorMap == null) {
                colorMap = createCategoricalColorMap(field);
                _categoricalColorMaps.put(field, colorMap);
            }
            return colorMap;
        }
    }

    protected abstract MutableColorMap<Color> createCategoricalColorMap(TreeMapField<N, Column> field);

    @Override
    public MutableColorMap<Color> getPredefinedColorMap(final Column columnIndex) {
        synchronized (_predefinedColorMaps) {
            final TreeMapField<N, Column> field = getTreeMapField(columnIndex);
            MutableColorMap<Color> colorMap = _predefinedColorMaps.get(field);
            if (colorMap == null) {
                colorMap = colorMapFactory.createAutoContinuousColorMap(getNumericMin(field), getNumericMax(field));
                _predefinedColorMaps.put(field, colorMap);
            }
            return colorMap;
        }
    }

    @Override
    public MutableColorMap<Color> getCustomColorMap(final Column columnIndex) {
        synchronized (_customColorMaps) {
            final TreeMapField<N, Column> field = getTreeMapField(columnIndex);
            MutableColorMap<Color> colorMap = _customColorMaps.get(field);
            if (colorMap == null) {
                colorMap = colorMapFactory.createAutoSegmentedColorMap(getNumericMin(field), getNumericMax(field));
                _customColorMaps.put(field, colorMap);
            }
            return colorMap;
        }
    }

    public double getSize(final N node) {
        return node.getSize();
    }

    @Override
    public double getMaximumSize() {
        return maximumSize;
    }

    public void setShape(final N node, final Shape shape) {
        node.setShape(shape);
    }

    public Shape getShape(final N node) {
        return node.getShape();
    }

    public void setNestedShape(final N node, final Shape shape) {
        node.setNestedShape(shape);
    }

    public Shape getNestedShape(final N node) {
        return node.getNestedShape();
    }

    public Rectangle2D getBounds(final N node) {
        return node.getBounds();
    }

    public int getLevel(final N node) {
        return node.getLevel();
    }

    public TreeMapField<N, Column> getGroupByField(final N node) {
        return node.getGroupByField();
    }

    @Override
    public TreeMapField<N, Column> getChildrenGroupByField(N node) {
        return node.getChildrenGroupByField();
    }

    @Override
    public boolean hasNoChildren(N node) {
        // A null node counts as having no children, so callers such as getAggregateValue treat it
        // as a leaf.
        return node == null || node.hasNoChildren();
    }

    @Override
    public boolean isLeaf(N node) {
        return node.isLeaf();
    }

    /**
     * Each iterator() call builds a fresh iterator, so the same Iterable can be walked several
     * times, as getValues does with preorderEnumeration.
     */
    public Iterable<N> parentPreorderEnumeration(final N parent) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new ParentPreorderIterator<N>(AbstractTreeMapModel.this, parent);
            }
        };
    }

    public Iterable<N> preorderEnumeration(final N parent) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new PreorderIterator<N>(AbstractTreeMapModel.this, parent);
            }
        };
    }

    public Iterable<N> breadthFirstIterator(final N parent) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new BreadthFirstIterator<N, Row, Column>(AbstractTreeMapModel.this, parent);
            }
        };
    }

    /**
     * Despite the method name, this returns a PostorderIterator; doLayoutChildren's depth-first
     * layout pass relies on it.
     */
    public Iterable<N> depthFirstIterator(final N parent) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new PostorderIterator<N>(AbstractTreeMapModel.this, parent);
            }
        };
    }

    public double getNormalizedLightSourceX() {
        return _normalizedLightSourceX;
    }

    public double getNormalizedLightSourceY() {
        return _normalizedLightSourceY;
    }

    public double getNormalizedLightSourceZ() {
        return _normalizedLightSourceZ;
    }

    @Override
    @JsMethod
    public Object getAggregateValue(final N node, final TreeMapField<N, Column> field) {
        // Leaves return their raw cell value. Parent results are cached per node and field, but
        // only when non-null, so null results are recomputed each time. Non-numeric, non-String
        // columns yield null.
        if (field != null && field.isValid()) {
            final Column columnIndex = field.getIndex();
            if (hasNoChildren(node)) {
                return getValueAt(node, columnIndex);
            } else {
                final NodeField key = new NodeField<>(node, field);
                if (_aggregation.containsKey(key)) {
                    return _aggregation.get(key);
                } else if (cpHelper.isAssignableFrom(Number.class, getColumnClass(columnIndex))) {
                    // Settings are looked up through the field for this column index, not through
                    // the field passed in.
                    Aggregation agg = getSettings().getFieldSettings(getTreeMapField(columnIndex)).getAggregation();
                    if (agg == AggregationFactory.SUM_AGGREGATION) {
                        // Sum aggregation recurses into the direct unfiltered children, so each
                        // level reuses its children's cached totals. A child with a null value
                        // contributes NaN, and how that affects the result is up to the
                        // aggregation.
                        int count = 0;
                        for (final N child : getChildren(node)) {
                            if (!getFilter().isFiltered(child) && !getSearch().isFiltered(child)) {
                                count++;
                            }
                        }
                        double[] sizes = new double[count];
                        int i = 0;
                        for (final N child : getChildren(node)) {
                            if (!getFilter().isFiltered(child) && !getSearch().isFiltered(child)) {
                                Number value = (Number) getAggregateValue(child, field);
                                if (value != null) {
                                    sizes[i] = value.doubleValue();
                                } else {
                                    sizes[i] = Double.NaN;
                                }

                                i++;
                            }
                        }
                        Double aggregate = agg.aggregate(sizes);
                        if (aggregate != null) {
                            _aggregation.put(key, aggregate);
                        }
                        return aggregate;
                    } else {
                        double[] values;
                        // Other aggregations work directly on leaf values, size-weighted or plain
                        // as the aggregation asks. Size-weighted values ignore the search, while
                        // plain values honor it.
                        if (agg.requestSizeWeightValues()) {
                            values = getSizeWeightedValues(node, field);
                        } else {
                            values = getValues(node, field);
                        }
                        Double aggregate = agg.aggregate(values);
                        if (aggregate != null) {
                            _aggregation.put(key, aggregate);
                        }
                        return aggregate;
                    }
                } else if (cpHelper.isAssignableFrom(String.class, getColumnClass(columnIndex))) {
                    // Returns the value shared by all unfiltered children, or null as soon as two
                    // differ or the first is null. Children "A" and "A" give "A"; "A" and "B" give
                    // null. Text results are not cached.
                    String aggregate = null;
                    boolean first = true;
                    for (N child : getChildren(node)) {
                        if (getFilter().isFiltered(child) || getSearch().isFiltered(child)) {
                            continue;
                        }
                        String value = (String) getAggregateValue(child, field);
                        if (first) {
                            aggregate = value;
                            first = false;
                        } else if (aggregate != null && !aggregate.equals(value)) {
                            aggregate = null;
                            break;
                        }
                    }
                    return aggregate;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public String getStringValue(final N node, final TreeMapField<N, Column> field) {
        // Returns null when the node or field is missing or the field is invalid. Parents show
        // their aggregate, and leaves show their cell.
        if (field != null && field.isValid() && node != null) {
            Object value;
            if (hasNoChildren(node)) {
                value = getValueAt(node, field.getIndex());
            } else {
                value = getAggregateValue(node, field);
            }

            // A configured format takes precedence; a value it rejects is shown as a single space.
            CPFormat format = getSettings().getFieldSettings(field).getFormat();
            if (format != null) {
                try {
                    return format.format(value, false);
                } catch (IllegalArgumentException e) {
                    // may occurs if value is not a number
                    return " ";
                }
            } else {
                String string;
                if (value == null) {
                    // Null becomes a single space, which then takes the String branch and is
                    // returned as is.
                    value = " ";
                }
                if (value instanceof String) {
                    string = (String) value;
                } else if (value instanceof Number) {
                    string = formatFactory.createDecimalFormat()
                            .format(value, false);
                } else {
                    // Arrays are joined with "/": {"a", "b"} becomes "a/b", and an int[] {1, 2}
                    // becomes "1/2" after boxing.
                    if (value.getClass().isArray()) {
                        Object[] array = toObjectArray(value);
                        final StringBuilder s = new StringBuilder();
                        for (int i = 0; i < array.length; i++) {
                            Object o = array[i];
                            s.append(o);
                            if (i < array.length - 1) {
                                s.append("/");
                            }
                        }
                        return s.toString();
                    } else {
                        string = value.toString();
                    }
                }
                return string;
            }
        }
        return null;
    }

    public N getRoot() {
        return _root;
    }

    public N getCurrentRoot() {
        return _currentRoot.getValue();
    }

    /**
     * Goes through the property, so its listener clears the selection and schedules a layout.
     */
    public void setCurrentRoot(final N currentRoot) {
        _currentRoot.setValue(currentRoot);
    }

    protected void scheduleUpdateLayout() {
        cancelDoUpdate();
        _layoutDirty = true;
        _scheduleUpdateTimer.restart();
    }

    @Override
    public MutableSingleSelection<N> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<N> getHighlighting() {
        return highlighting;
    }

    @Override
    public MutableSelection<N> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<N> getFilter() {
        return filter;
    }

    @Override
    public MutableFilter<N> getSearch() {
        return search;
    }

    public TreeMapSettings getSettings() {
        return _settings;
    }

    public TreeMapWorker getWorker() {
        return _worker;
    }

    public Future<Void> getWorkerFuture() {
        return _workerFuture;
    }

    public void addListener(final TreeMapListener treeMapListener) {
        _listeners.add(treeMapListener);
    }

    public void removeListener(final TreeMapListener treeMapListener) {
        _listeners.remove(treeMapListener);
    }

    /**
     * Returns the deepest node at the point, but only inside the current root's shape. The current
     * root itself and filtered or searched nodes give null.
     */
    public N getNode(final Point position) {
        if (position != null) {
            N currentRoot = getCurrentRoot();
            if (currentRoot != null) {
                Shape rectangle = getShape(currentRoot);
                if (rectangle != null && rectangle.contains(position.getX(), position
                        .getY())) {
                    N node = visit(currentRoot, position);
                    if (node != null && node != currentRoot && !getFilter().isFiltered(node) && !getSearch()
                            .isFiltered(node)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isDirty() {
        // Stays true while any stage is pending, including after a cancelled run has set its flag
        // back.
        return _colorsDirty || _layoutDirty || _groupByDirty;
    }

    @Override
    public void waitUntilReady() {
        // Polls every 50 ms, blocking the caller: first until a root exists and has a shape, then
        // until no stage is dirty, then until the worker future is done and not cancelled. A
        // worker that failed ends the wait by throwing its exception.
        while (getRoot() == null || getShape(getRoot()) == null) {
            throwIfWorkerFailed();
            cpHelper.sleep(50);
        }
        while (isDirty()) {
            throwIfWorkerFailed();
            cpHelper.sleep(50);
        }
        Future<Void> workerFuture = getWorkerFuture();
        // get() blocks until the current run finishes; a cancelled future throws at once, so the
        // loop reads getWorkerFuture again until a later, uncancelled run has completed.
        while (workerFuture == null || !workerFuture.isDone() || workerFuture.isCancelled()) {
            try {
                workerFuture.get();
            } catch (CancellationException ex) {
                // no need to warn
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            workerFuture = getWorkerFuture();
        }
        // Surfaces a failure of the final run before returning.
        throwIfWorkerFailed();
    }

    /**
     * Throws the exception of the current worker if it failed and no newer update has been
     * scheduled since, which cancels it.
     */
    private void throwIfWorkerFailed() {
        final Future<Void> workerFuture = getWorkerFuture();
        if (workerFuture != null && workerFuture.isDone() && !workerFuture.isCancelled() && !getWorker().isCancelled()) {
            try {
                workerFuture.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                // The worker's own exception becomes the cause, with the ExecutionException
                // wrapper removed.
                throw new IllegalStateException("The tree map update failed", e.getCause());
            }
        }
    }

    @Override
    public ColorProvider<N, Color> getColorProvider() {
        return colorProvider;
    }

    @Override
    public void setColorProvider(final ColorProvider<N, Color> colorProvider) {
        // Only a different provider instance triggers a recolor.
        if (this.colorProvider != colorProvider) {
            this.colorProvider = colorProvider;
            scheduleUpdateColors();
        }
    }

    @Override
    public CPColor<Color> getColor(N node) {
        // With the default provider, this returns the color stored on the node by setColor.
        return colorProvider.getColor(node);
    }

    @Override
    public void setColor(N node, CPColor<Color> color) {
        node.setColor(color);
    }

    @Override
    public MutableProperty<Integer> progressProperty() {
        return progress;
    }

    public void setProgress(final int progress) {
        this.progress.setValue(progress);
    }

    /**
     * Cache key pairing a node with a field; two keys are equal when both parts are equal by
     * equals. Both parts must be non-null for hashCode. getAggregateValue builds keys only for
     * parents and valid fields, so that always holds there.
     */
    private final class NodeField<N> {
        private final N node;
        private final TreeMapField<N, Column> field;

        private NodeField(final N node, final TreeMapField<N, Column> field) {
            this.node = node;
            this.field = field;
        }

        @Override
        public int hashCode() {
            int result = node.hashCode();
            result = 31
                    * result + field.hashCode();
            return result;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final NodeField nodeField = (NodeField) o;

            if (!field.equals(nodeField.field)) return false;
            if (!node.equals(nodeField.node)) return false;

            return true;
        }
    }

    /**
     * Background task that regroups, lays out and colors the tree map as needed.
     */
    public class Worker implements Callable<Void>, TreeMapWorker {

        /**
         * Volatile because cancel is called from the scheduling thread while the worker thread
         * polls isCancelled.
         */
        private volatile boolean cancelled = false;

        /**
         * Runs the stages in a fixed order: group-by, then layout, then colors. Each completed
         * stage marks the next one dirty, so a regroup always leads to a fresh layout and
         * recoloring. If the worker is cancelled after a stage has done its work, that stage's
         * dirty flag is set back to true and the run returns, so the next run redoes it. Any
         * Throwable is printed and rethrown, so the Future completes with it.
         */
        public Void call() throws Exception {
            try {
                // A worker submitted after all stages were completed returns at once without
                // touching progress or listeners.
                if (_groupByDirty
                        || _layoutDirty
                        || _colorsDirty) {
                    if (!isCancelled()) {
                        setProgress(0);

                        N newRoot;
                        N newCurrentRoot;

                        if (_groupByDirty) {
                            if (!isCancelled()) {
                                final TreeMapField[] groupByTreeMapFieldsArray = _settings.getGroupByTreeMapFields();

                                // Without group-by fields, the root is created from the size
                                // field.
                                if (groupByTreeMapFieldsArray == null || groupByTreeMapFieldsArray.length == 0) {
                                    newRoot = (N) createRootNode(_settings.getSizeTreeMapField());
                                } else {
                                    newRoot = (N) createRootNode(groupByTreeMapFieldsArray[0]);
                                }

                                newCurrentRoot = newRoot;
                                // Cancellation during grouping is detected by the check below; the
                                // new root is then discarded and the old one stays visible.
                                doGroupBy(newRoot, this);

                                if (isCancelled()) {
                                    _groupByDirty = true;
                                    return null;
                                }

                                // The new root is published before layout, so the current root
                                // property already points into the new tree.
                                _root = newRoot;
                                _currentRoot.setValue(newCurrentRoot);
                                _groupByChanged = true;
                                _groupByDirty = false;
                                _layoutDirty = true;
                            } else {
                                // When cancellation came before grouping began, the old roots are
                                // kept; the layout block below then sees the cancellation and
                                // returns.
                                newRoot = _root;
                                newCurrentRoot = _currentRoot.getValue();
                            }
                        } else {
                            newRoot = _root;
                            newCurrentRoot = _currentRoot.getValue();
                        }

                        if (_layoutDirty) {
                            // Cleared before the work starts; a cancellation seen afterward sets
                            // it back to true.
                            _layoutDirty = false;
                            if (!isCancelled()) {
                                // With no current root or no dimension, layout is skipped but
                                // still counts as done, and colors are still marked dirty.
                                if (newCurrentRoot != null && _settings.getDimension() != null) {
                                    doLayout(newCurrentRoot, this);
                                }
                            }
                            if (isCancelled()) {
                                _layoutDirty = true;
                                return null;
                            }
                            _layoutChanged = true;
                            _colorsDirty = true;
                        }

                        if (_colorsDirty) {
                            // The light source is renormalized first, so light settings changed
                            // since the last run take effect in this coloring.
                            if (!isCancelled() && newRoot != null) {
                                normalizeLightSource();
                                doColors(newRoot, this);
                            }
                            if (isCancelled()) {
                                _colorsDirty = true;
                                return null;
                            }
                            _colorsChanged = true;
                            _colorsDirty = false;
                        }

                        if (!isCancelled()) {
                            _root = newRoot;
                            _currentRoot.setValue(newCurrentRoot);

                            // Drops the aggregates cached while coloring before listeners are
                            // notified.
                            clearAggregationCache();

                            // One event reports every stage completed since the last event.
                            fireTreeMapChanged(new TreeMapEvent(_groupByChanged, _layoutChanged, _colorsChanged));

                            _groupByChanged = false;
                            _layoutChanged = false;
                            _colorsChanged = false;

                            setProgress(100);
                        }
                    }
                }
                return null;
            } catch (Throwable e) {
                e.printStackTrace();
                throw e;
            }
        }

        public void cancel() {
            this.cancelled = true;
            // Progress drops to 0 at once, so a progress display reflects the cancelled run
            // immediately.
            setProgress(0);
        }

        public boolean isCancelled() {
            return this.cancelled;
        }

        public void setProgress(final int progress) {
            AbstractTreeMapModel.this.setProgress(progress);
        }
    }

    @SuppressWarnings("unchecked")
    private N visit(N root, final Point p) {
        // Descends into the first child whose shape contains the point. A child with a null shape
        // is searched through to its own descendants, and its result is used only if it found
        // something deeper. Returns root when no child matches.
        for (N child : getChildren(root)) {
            Shape shape = getShape(child);
            if (shape == null && !hasNoChildren(root)) {
                final N visit = visit(child, p);
                if (visit != child) {
                    return visit; // child found
                }
            } else {
                if (contains(p, shape)) {
                    return visit(child, p);
                }
            }
        }
        return root;
    }

    private boolean contains(final Point p, final Shape shape) {
        // Text shapes are hit-tested by their bounding box, so a point between the glyphs of a
        // word still selects it.
        if (shape instanceof TextShape) {
            return shape.getBounds2D().contains(p);
        }
        return shape.contains(p.getX(), p.getY());
    }

    /**
     * Used by the executor field's initializer to name the pool after the runtime class.
     */
    private AbstractTreeMapModel getSelf() {
        return this;
    }

    @Override
    public String getFormatPattern(int columnIndex) {
        // Returns null when the column has no format configured.
        final CPFormat format = getSettings().getFieldSettings(getTreeMapField(columnIndex)).getFormat();
        if (format != null) {
            return format.getPattern();
        } else {
            return null;
        }
    }

    @Override
    public void setFormatPattern(int columnIndex, String pattern) {
        final TreeMapField field = getTreeMapField(columnIndex);

        // Only numeric and temporal columns accept a pattern; other columns ignore the call.
        if (isNumericType(field)) {
            getSettings().getFieldSettings(field).setFormat(formatFactory.createNumberFormat(pattern));
        } else if (isTemporalType(field)) {
            this.getSettings().getFieldSettings(field).setFormat(formatFactory.createDateFormat(pattern));
        }
    }

    /**
     * The elements of an array of objects or of primitives, the latter boxed.
     */
    protected static Object[] toObjectArray(Object array) {
        // An array of references is returned itself rather than copied. Any other argument must be
        // an array, or Array.getLength throws IllegalArgumentException. A primitive array is boxed
        // element by element, so an int[] {1, 2} gives Integer 1 and 2.
        if (array instanceof Object[]) {
            return (Object[]) array;
        }
        Object[] result = new Object[java.lang.reflect.Array.getLength(array)];
        for (int i = 0; i < result.length; i++) {
            result[i] = java.lang.reflect.Array.get(array, i);
        }
        return result;
    }
}
