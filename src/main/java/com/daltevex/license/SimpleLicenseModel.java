/*
 * Stores the application model, name and key given to the constructor and returns each one from
 * its getter. The key is not checked against the name or the application.
 */
package com.daltevex.license;

import com.daltevex.application.ApplicationModel;

/**
 * A licence model that holds the values it is given.
 */
public class SimpleLicenseModel implements LicenseModel {
    private final ApplicationModel applicationModel;
    private final String name;
    private final String key;

    public SimpleLicenseModel(ApplicationModel applicationModel, String name, String key) {
        this.applicationModel = applicationModel;
        this.name = name;
        this.key = key;
    }

    @Override
    public ApplicationModel getApplicationModel() {
        return applicationModel;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return key;
    }
}
