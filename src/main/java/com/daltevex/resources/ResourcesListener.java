/*
 * Told by a resources model after its locale changes.
 */
package com.daltevex.resources;

public interface ResourcesListener {

    void resourcesLocaleChanged(ResourcesEvent event);
}
