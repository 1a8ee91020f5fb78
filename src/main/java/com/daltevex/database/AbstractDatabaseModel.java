/*
 * Looks up a data model by name by stripping one trailing ".txt" and scanning the indexed names,
 * so subclasses only need to supply the count, and the name and model at each index.
 */
package com.daltevex.database;

import com.daltevex.data.DataModel;

/**
 * An abstract implementation of {@link DatabaseModel}
 *
 */
public abstract class AbstractDatabaseModel implements DatabaseModel {

    public DataModel getDataModel(Object name) {
        String filename = name.toString();
        if (filename.endsWith(".txt"))
            filename = filename.substring(0, filename.length() - 4);
        for (int i = 0; i < getDataModelCount(); i++)
            if (getDataModelName(i).equals(filename))
                return getDataModel(i);
        return null;
    }
}
