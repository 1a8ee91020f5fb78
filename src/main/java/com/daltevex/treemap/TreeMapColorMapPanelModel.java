/*
 * Adapts a TreeMapModel to the color map editor's panel model, so the editor reads and writes
 * per-field color maps, number formats and numeric ranges through the tree map. Each method
 * forwards straight to the wrapped model, its settings or the field itself. The only state held
 * here is the model reference.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormap.editor.ColorMapPanelModel;
import com.daltevex.format.CPFormat;
import com.daltevex.selection.SingleSelection;

/**
 * @noinspection unchecked
 */
public class TreeMapColorMapPanelModel<Color> implements ColorMapPanelModel<TreeMapField, Color> {
    /**
     * Shared with the caller; every lookup goes through it on each call, so later changes to the
     * model's settings are seen at once.
     */
    private final TreeMapModel model;

    public TreeMapColorMapPanelModel(TreeMapModel model) {
        this.model = model;
    }

    public SingleSelection<TreeMapField> getColorSelection() {
        return model.getSettings().getColorVariableSelection();
    }

    @Override
    public MutableColorMap<Color> getCurrentColorMap(TreeMapField field) {
        return model.getColorMap(field);
    }

    @Override
    public void setCurrentColorMap(TreeMapField field, MutableColorMap<Color> colorMap) {
        // The map is stored in the field's settings rather than on the model, while
        // getCurrentColorMap reads through model.getColorMap, so what that returns afterwards
        // depends on how the model resolves it.
        model.getSettings().getFieldSettings(field).setColorMap(colorMap);
    }

    @Override
    public MutableColorMap<Color> getCategoricalColorMap(TreeMapField field) {
        // This lookup and the custom and predefined ones key the model by the field's index,
        // whereas the other methods pass the field object itself.
        return model.getCategoricalColorMap(field.getIndex());
    }

    @Override
    public MutableColorMap<Color> getCustomColorMap(TreeMapField field) {
        return model.getCustomColorMap(field.getIndex());
    }

    @Override
    public MutableColorMap<Color> getPredefinedColorMap(TreeMapField field) {
        return model.getPredefinedColorMap(field.getIndex());
    }

    @Override
    public CPFormat getFormat(TreeMapField field) {
        return model.getSettings().getFieldSettings(field).getFormat();
    }

    @Override
    public Number getNumericMin(TreeMapField field) {
        return model.getNumericMin(field);
    }

    @Override
    public Number getNumericMax(TreeMapField field) {
        return model.getNumericMax(field);
    }


    @Override
    public Class getType(TreeMapField field) {
        // Taken from the field, not the model; the raw Class carries no type parameter.
        return field.getType();
    }
}
