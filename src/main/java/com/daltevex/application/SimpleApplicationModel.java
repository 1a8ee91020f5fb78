/*
 * Holds the seven values passed to the constructor in final fields and hands each back unchanged
 * from its getter. Nothing is checked, so a null argument comes back as null.
 */
package com.daltevex.application;

import com.daltevex.license.LicenseModel;

/**
 * An application model that holds the values it is given.
 */
public class SimpleApplicationModel implements ApplicationModel {
    private final String name;
    private final String vendor;
    private final String version;
    private final String className;
    private final String copyright;
    private final LicenseModel.Validity validity;
    private final LicenseModel.Expiration expiration;

    public SimpleApplicationModel(String name, String vendor, String version, String className, String copyright,
            LicenseModel.Validity validity, LicenseModel.Expiration expiration) {
        this.name = name;
        this.vendor = vendor;
        this.version = version;
        this.className = className;
        this.copyright = copyright;
        this.validity = validity;
        this.expiration = expiration;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVendor() {
        return vendor;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getCopyright() {
        return copyright;
    }

    @Override
    public LicenseModel.Validity getValidity() {
        return validity;
    }

    @Override
    public LicenseModel.Expiration getExpiration() {
        return expiration;
    }

    @Override
    public String toString() {
        // Joins name and version with one space, e.g. name "App" and version "3.0.1" give "App
        // 3.0.1". A null part prints as "null".
        return name + " " + version;
    }
}
