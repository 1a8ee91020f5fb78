/*
 * Lays out a tree plot inside an outer vertical panel: a north row with a Y variable combo box on
 * the west and a group-by check box on the east, the axis plot panel in the centre, and a south
 * row with an X variable combo box on the east. Each control is created from a model object, the Y
 * or X variable selection with its candidate fields or the group-by settings property.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPFillMiddlePanel;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;
import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.selection.MutableSingleSelection;

/**
 * Abstract graphics panel.
 *
 */
public abstract class AbstractTreePlotPanel<Component> implements TreePlotPanel<Component> {

    /**
     * The outer border panel.
     */
    private final CPVerticalFillMiddlePanel<Component> nativeComponent;

    /**
     * @param factory the factory.
     * @param axisPlotPanel the panel with the TreePlot and the Y axis.
     */
    public AbstractTreePlotPanel(CPFactory<Component,?,?,?> factory, AxisPlotPanel<Component> axisPlotPanel,
                                 TreePlot<Component,?,?,?,?,?> treePlot) {
        // initialize outer border panel
        nativeComponent = factory.createVerticalFillMiddlePanel();
        // The style class lets the outer panel be styled by the name treePlotPanel.
        nativeComponent.setStyleClass(new String[]{"treePlotPanel"});

        CPFillMiddlePanel<Component> north = factory.createFillMiddlePanel();
        MutableSingleSelection yVariable = treePlot.getModel().getYVariable();
        Iterable yTreeMapFields = treePlot.getModel().getYTreeMapFields();
        // The factory's combo box is cast to CPComponent because the row's setWest and setEast
        // take that type.
        north.setWest((CPComponent<Component>) factory.createComboBox(yVariable, yTreeMapFields));

        CPCheckBox<Component> groupBy = factory.createCheckBox("Use Grouping to Aggregate Bubbles");
        groupBy.setProperty(treePlot.getModel().getSettings().groupByProperty());
        north.setEast(groupBy);
        nativeComponent.setNorth(north);

        CPFillMiddlePanel<Component> south = factory.createFillMiddlePanel();
        MutableSingleSelection xVariable = treePlot.getModel().getXVariable();
        Iterable xTreeMapFields = treePlot.getModel().getXTreeMapFields();
        south.setEast((CPComponent<Component>) factory.createComboBox(xVariable, xTreeMapFields));
        nativeComponent.setSouth(south);

        nativeComponent.setCenter(axisPlotPanel);
    }

    /**
     * {@inheritDoc}.
     */
    public Component getNativeComponent() {
        // Hands out the toolkit component of the outer panel, so embedding it embeds the whole
        // layout.
        return nativeComponent.getNativeComponent();
    }
}
