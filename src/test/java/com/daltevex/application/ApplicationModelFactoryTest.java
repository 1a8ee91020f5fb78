package com.daltevex.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltevex.license.LicenseModel;

import org.junit.jupiter.api.Test;

class ApplicationModelFactoryTest {

    @Test
    void namesVersionsAndLicenceKinds() {
        assertEquals("TreeMap API", ApplicationModelFactory.TREEMAP_API_V2018.getName());
        assertEquals("2018.1.1", ApplicationModelFactory.TREEMAP_API_V2018.getVersion());
        assertEquals("TreeMap", ApplicationModelFactory.TREEMAP_V2018.getName());
        // Compares against the TREEMAP_VERSION constant rather than a literal, so the check
        // follows that constant when it changes.
        assertEquals(ApplicationModelFactory.TREEMAP_VERSION, ApplicationModelFactory.TREEMAP_API.getVersion());
        assertEquals("MOLAP", ApplicationModelFactory.MOLAP_V1.getName());
        assertEquals("1.0rc1", ApplicationModelFactory.MOLAP_V1.getVersion());
        assertEquals("2014-2020", ApplicationModelFactory.MOLAP_V1.getCopyright());
        assertEquals(LicenseModel.Validity.ProductMajorVersionNumber, ApplicationModelFactory.MOLAP_V1.getValidity());
        assertEquals(LicenseModel.Expiration.ReleaseDate, ApplicationModelFactory.TREEMAP.getExpiration());
        assertEquals("Setptember 30, 2020", ApplicationModelFactory.getInstance().getTreemapReleaseDate());
    }
}
