/*
 * Caches whether the model reports every value of this field as unique, asking the model only on
 * the first call and reusing that answer afterwards.
 */
package com.daltevex.treemap;

public abstract class AbstractTreeMapField<N, Column> implements TreeMapField<N, Column> {

    private Boolean isEveryValueUnique = null;

    @Override
    public boolean isEveryValueUnique() {
        if (isEveryValueUnique == null) {
            isEveryValueUnique = getTreeMapModel().isEveryValueUnique(this);
        }

        return isEveryValueUnique;
    }

    protected abstract TreeMapModel getTreeMapModel();
}
