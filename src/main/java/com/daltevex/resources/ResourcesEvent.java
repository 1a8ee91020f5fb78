/*
 * Carries the sender, and the resources model whose locale changed, to resources listeners.
 */
package com.daltevex.resources;

public class ResourcesEvent {
    private final Object source;
    private final ResourcesModel resourcesModel;

    public ResourcesEvent(Object source, ResourcesModel resourcesModel) {
        this.source = source;
        this.resourcesModel = resourcesModel;
    }

    public Object getSource() {
        return source;
    }

    public ResourcesModel getResourcesModel() {
        return resourcesModel;
    }
}
