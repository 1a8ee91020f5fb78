package com.daltevex.application;

import com.daltevex.license.LicenseModel;

/**
 * An application: its name, vendor, version, main class, copyright years, and the kind of
 * licence validity and expiration it uses.
 */
public interface ApplicationModel {
    String getName();

    String getVendor();

    String getVersion();

    String getClassName();

    String getCopyright();

    LicenseModel.Validity getValidity();

    LicenseModel.Expiration getExpiration();
}
