/*
 * Exposes one model column as a treemap field by forwarding type, name and per-node values to the
 * model with the stored column key. A field is valid only when that key is non-null. Equality and
 * hash code use only the key and the exact class, so fields over different models that share a
 * column key compare equal. Its settings are looked up in the model's settings with the field
 * itself as the key.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

public class DefaultTreeMapField<N, Column> extends AbstractTreeMapField<N, Column> {
    private final TreeMapModel _model;
    private final Column _index;

    public DefaultTreeMapField(TreeMapModel model, Column index) {
        _model = model;
        _index = index;
    }

    @Override
    public Class getType() {
        // Each call asks the model again, so the field reflects the model's current column
        // definition.
        return _model.getColumnClass(_index);
    }

    @Override
    public String getName() {
        return _model.getColumnName(_index);
    }

    @Override
    public Object getValue(N node) {
        return _model.getValueAt(node, _index);
    }

    @Override
    public boolean isValid() {
        return _index != null;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Column getIndex() {
        return _index;
    }

    @Override
    protected TreeMapModel getTreeMapModel() {
        return _model;
    }

    public TreeMapFieldSettings<Color, Font> getSettings() {
        return _model.getSettings().getFieldSettings(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultTreeMapField that = (DefaultTreeMapField) o;

        // The model is not compared, matching hashCode, which also uses only the column key.
        if (!Objects.equals(_index, that._index)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_index);
    }
}
