package com.daltevex.database;

import com.daltevex.data.DataModel;

/**
 * A set of named data models.
 * 
 */
public interface DatabaseModel {

    /**
     * Returns the name of the data model with the given index.
     *
     * @param index data model index
     * @return data model name
     */
    Object getDataModelName(int index);

    /**
     * Returns the data model for the given name.
     *
     * @param name data model name
     * @return data model
     */
    DataModel getDataModel(Object name);

    /**
     * Returns the data model with the given index.
     *
     * @param index data model index
     * @return data model
     */
    DataModel getDataModel(int index);
    
    /**
     * Return the number of data models.
     *
     * @return the number of data models
     */
    int getDataModelCount();
}
