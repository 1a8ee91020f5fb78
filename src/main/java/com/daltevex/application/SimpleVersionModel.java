package com.daltevex.application;

import java.io.Serializable;

/**
 * A version model that holds the version it is given.
 */
public class SimpleVersionModel implements VersionModel, Serializable {
    private static final long serialVersionUID = 1L;

    private final String version;

    public SimpleVersionModel(String version) {
        this.version = version;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return version;
    }
}
