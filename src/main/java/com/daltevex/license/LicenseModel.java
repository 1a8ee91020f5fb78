package com.daltevex.license;

import com.daltevex.application.ApplicationModel;

/**
 * A licence: the application it is for, the licensee's name and the key.
 */
public interface LicenseModel {
    /** What a licence is valid for: any version of the product, or one major version. */
    enum Validity {
        Product,
        ProductMajorVersionNumber
    }

    /** The date a licence's expiry is measured against. */
    enum Expiration {
        CurrentDate,
        ReleaseDate
    }

    ApplicationModel getApplicationModel();

    String getName();

    String getKey();
}
