package com.daltevex.application;

/**
 * A version number such as "3.0.1".
 */
public interface VersionModel {
    String getVersion();
}
