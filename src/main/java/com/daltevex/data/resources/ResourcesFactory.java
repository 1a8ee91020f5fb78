/*
 * Builds a resources model for a class and locale by registering the class and each of its
 * superclasses below Object, then loading user preferences into it. Classes are registered from
 * the topmost ancestor down to the given class, so the property files of subclasses are applied
 * after those of their ancestors.
 */
package com.daltevex.data.resources;

import com.daltevex.resources.ResourcesModel;

import java.util.Locale;
import java.util.Vector;

/**
 * Creates resources model.
 *
 */
public class ResourcesFactory {

    public static final ResourcesModel getResourceModel(Class mainClass) {
        return getResourceModel(mainClass, Locale.getDefault());
    }

    public static final ResourcesModel getResourceModel(Class mainClass, Locale locale) {
        SimpleResourcesModel resourcesModel = new SimpleResourcesModel(mainClass, locale);
        Vector classes = new Vector();

        // Walks upward from the given class; Object itself is never added.
        for (Class cl = mainClass; cl != Object.class; cl = cl.getSuperclass()) {
            classes.addElement(cl);
        }

        // Iterates backwards so the topmost ancestor is registered first.
        for (int i = classes.size() - 1; i >= 0; i--) {
            Class aClass = (Class) classes.elementAt(i);
            resourcesModel.addClass(aClass);
        }

        // This model is built with the two-argument constructor, which leaves the preference keys
        // null, so this call does nothing here.
        resourcesModel.retrievePreferences();

        return resourcesModel;

    }


}
