package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;

import java.net.URL;
import java.util.Locale;

/**
 * The properties and files of a program for one locale, with the user's stored preferences.
 */
public interface ResourcesModel {

    PropertiesModel getPropertiesModel();

    Locale getLocale();

    void setLocale(Locale locale);

    URL getUrl(String filename);

    URL getLocalizedUrl(String name, String extension);

    void reload();

    void retrievePreferences();

    void savePreferences();

    void resetPreferences();

    void addResourcesListener(ResourcesListener resourcesListener);

    void removeResourcesListener(ResourcesListener resourcesListener);
}
