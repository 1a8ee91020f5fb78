package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;

/**
 * The properties and files of a program for one locale, with the user's stored preferences.
 */
public interface ResourcesModel {

    PropertiesModel getPropertiesModel();
}
