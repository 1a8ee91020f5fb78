/*
 * Holds the properties for a main class and a locale, loaded from "properties.txt" and
 * "properties_<language>.txt" resources next to each registered class, and syncs a chosen set of
 * keys with the Java user preferences node for the main class's package. Classes are registered
 * with addClass; reload rebuilds all values from every registered class into a fresh model and
 * resets the kept model from it, so holders of getPropertiesModel keep one instance. setLocale
 * reloads only when the locale reference changes. The three preference methods act only when
 * preference keys were given to the constructor.
 */
package com.daltevex.data.resources;

import com.daltevex.data.properties.SimplePropertiesModel;
import com.daltevex.resources.AbstractResourcesModel;
import com.daltevex.resources.LocaleHelper;
import com.daltevex.resources.PreferencesHelper;
import com.daltevex.resources.ResourcesEvent;
import com.daltevex.resources.properties.PropertiesModel;

import java.io.IOException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Simple <code>SimpleResourcesModel</code> implementation.
 *
 */
public class SimpleResourcesModel extends AbstractResourcesModel {

    /**
     * Its resource lookup backs getUrl(String), and its package selects the user preferences node.
     */
    private final Class mainClass;
    /**
     * Registered classes in the order addClass received them; reload reads them in this order.
     */
    private final List classes;

    /**
     * The kept instance; reload resets its values in place instead of replacing it.
     */
    private PropertiesModel propertiesModel;
    private Locale locale;
    /**
     * Keys that may be read from or written to preferences; null disables every preference method.
     */
    private Set preferencesKeys;

    public SimpleResourcesModel(Class mainClass, Locale locale, String[] preferences) {
        this.mainClass = mainClass;

        classes = new Vector();
        preferencesKeys = new HashSet();

        // Duplicate names collapse into one set entry.
        for (int i = 0; i < preferences.length; i++) {
            String preference = preferences[i];
            preferencesKeys.add(preference);
        }

        // Since this.locale starts null, any non-null locale triggers reload here, which creates
        // the kept properties model before any class is registered.
        setLocale(locale);
    }

    public SimpleResourcesModel(Class mainClass, Locale locale) {
        this.mainClass = mainClass;

        classes = new Vector();
        preferencesKeys = null;

        setLocale(locale);
    }

    public URL getUrl(String filename) {
        return mainClass.getResource(filename);
    }

    /**
     * Resolves against the given class, so a relative name is looked up in that class's package.
     */
    public URL getUrl(Class context, String filename) {
        URL url = context.getResource(filename);

        return url;
    }

    public URL getLocalizedUrl(String name,  String extension) {
        // Tries each candidate suffix in the order LocaleHelper yields it, building name +
        // candidate + extension and resolving it against mainClass; the first existing resource
        // wins, and null means none exists.
        Enumeration enumeration = LocaleHelper.getCandidates(locale);

        while (enumeration.hasMoreElements()) {
            String candidate = (String) enumeration.nextElement();
            String filename = name + candidate + extension;
            URL url = getUrl(filename);

            if (url != null) {
                return url;
            }
        }

        return null;
    }

    public PropertiesModel getPropertiesModel() {
        return propertiesModel;
    }

    public void setLocale(Locale locale) {
        // Reference comparison: an equal but distinct Locale object still triggers a reload.
        if (this.locale != locale) {
            this.locale = locale;

            reload();
        }
    }

    public void reload() {
        // The first call, made from the constructor, creates the kept model.
        if (this.propertiesModel == null) {
            this.propertiesModel = new SimplePropertiesModel();
        }

        // Fresh values are built in a separate model so the kept one changes in a single
        // resetValues call.
        PropertiesModel propertiesModel = new SimplePropertiesModel();

        // Each class's files are applied after those of the classes registered before it.
        for (int i = 0; i < classes.size(); i++) {
            Class cl = (Class) classes.get(i);

            loadProperties(propertiesModel, cl);
        }

        this.propertiesModel.resetValues(propertiesModel);

        // Trigger event...
        notifyResourcesLocaleChanged(new ResourcesEvent(this, this));
    }

    /**
     * For each stored key that is also listed, reads the stored value with the getter matching the
     * type of the model's current value, using that value as the default, then writes it into the
     * model and back to preferences; String[] values come from child nodes named after the key.
     */
    public void retrievePreferences() {
        if (preferencesKeys != null) {
            // If preference access is denied, the AccessControlException catch ends the whole
            // method silently; a BackingStoreException while listing keys or children is printed
            // and also ends it.
            try {
                Preferences userPreferencesRoot = Preferences.userNodeForPackage(mainClass);

                // Check keys
                String[] keys = userPreferencesRoot.keys();

                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];

                    if (preferencesKeys.contains(key)) {
                        // A null current value fails every instanceof test and falls to the
                        // generic object branch.
                        Object currentValue = propertiesModel.getValue(key);

                        // A backing-store error affects only this key; the loop goes on with the
                        // next one.
                        try {
                            if (currentValue instanceof String) {
                                String newValue = userPreferencesRoot.get(key, (String) currentValue);

                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.put(key, newValue);
                            } else if (currentValue instanceof Boolean) {
                                Boolean newValue = userPreferencesRoot.getBoolean(key, (Boolean) currentValue);

                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putBoolean(key, newValue);
                            } else if (currentValue instanceof Double) {
                                Double newValue = userPreferencesRoot.getDouble(key, (Double) currentValue);

                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putDouble(key, newValue);
                            } else if (currentValue instanceof Float) {
                                Float newValue = userPreferencesRoot.getFloat(key, (Float) currentValue);

                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putFloat(key, newValue);
                            } else if (currentValue instanceof Integer) {
                                Integer newValue = userPreferencesRoot.getInt(key, (Integer) currentValue);

                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putInt(key, newValue);
                            } else if (currentValue instanceof Long) {
                                Long newValue = userPreferencesRoot.getLong(key, (Long) currentValue);

                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putLong(key, newValue);
                            } else if (currentValue instanceof String[]) {
                                // Arrays are stored as child nodes, handled below
                            } else {
                                try {
                                    // A null result leaves the model's value unchanged.
                                    Object value = PreferencesHelper.getObject(userPreferencesRoot, key);
                                    if (value != null) {
                                        propertiesModel.setValue(key, value);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();  
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();  
                                }
                            }
                        } catch (BackingStoreException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Check children
                String[] childNames = userPreferencesRoot.childrenNames();

                // Child nodes hold array values; a listed child whose model value is not a
                // String[] is ignored.
                for (int i = 0; i < childNames.length; i++) {
                    String key = childNames[i];

                    if (preferencesKeys.contains(key)) {
                        Object currentValue = propertiesModel.getValue(key);

                        // Array
                        if (currentValue instanceof String[]) {
                            String[] newValue = PreferencesHelper.loadArray(userPreferencesRoot.node(key));

                            propertiesModel.setValue(key, newValue);
                        }
                    }
                }
            } catch (AccessControlException e) {
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes each listed key the model has, choosing the typed put by the value's runtime class,
     * with arrays saved into a child node named after the key and other types through
     * PreferencesHelper. Keys are visited in HashSet order, which is unspecified.
     */
    public void savePreferences() {
        if (preferencesKeys != null) {
            try {
                Preferences userPreferencesRoot = Preferences.userNodeForPackage(mainClass);

                Iterator iterator = preferencesKeys.iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    // Listed keys missing from the model are skipped, leaving any stored value as
                    // it is.
                    if (propertiesModel.isAvailable(key)) {
                        Object value = propertiesModel.getValue(key);

                        if (value instanceof String) {
                            userPreferencesRoot.put(key, (String) value);
                        } else if (value instanceof Boolean) {
                            userPreferencesRoot.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Double) {
                            userPreferencesRoot.putDouble(key, (Double) value);
                        } else if (value instanceof Float) {
                            userPreferencesRoot.putFloat(key, (Float) value);
                        } else if (value instanceof Integer) {
                            userPreferencesRoot.putInt(key, (Integer) value);
                        } else if (value instanceof Long) {
                            userPreferencesRoot.putLong(key, (Long) value);
                        } else if (value instanceof String[]) {
                            try {
                                PreferencesHelper.saveArray(userPreferencesRoot.node(key), (String[]) value);
                            } catch (BackingStoreException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                PreferencesHelper.putObject(userPreferencesRoot, key, value);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (BackingStoreException e) {
                                e.printStackTrace();  
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();  
                            }
                        }
                    }
                }

                try {
                    // A single sync after all puts pushes them to the backing store together.
                    userPreferencesRoot.sync();
                } catch (BackingStoreException e) {
                    e.printStackTrace();
                }
            } catch (AccessControlException e) {
            }
        }
    }

    /**
     * clear removes every key of the package node, listed or not, but leaves child nodes, so
     * arrays saved as children remain.
     */
    public void resetPreferences() {
        if (preferencesKeys != null) {
            Preferences userPreferencesRoot = Preferences.userNodeForPackage(mainClass);

            try {
                userPreferencesRoot.clear();
                userPreferencesRoot.sync();
            } catch (BackingStoreException e) {
                e.printStackTrace();  
            }
        }
    }

    /**
     * Reads properties.txt and then properties_<language>.txt next to cl, so the localized file is
     * applied second; a French locale, for example, gives "properties_fr.txt". Only the language
     * part of the locale is used, and a missing file is skipped.
     */
    private void loadProperties(PropertiesModel propertiesModel, Class cl) {
        // Global properties
        URL url = getUrl(cl, "properties.txt");

        if (url != null) {
            if (propertiesModel != null) {
                propertiesModel.setValues(new SimplePropertiesModel(url));
            } else {
                propertiesModel = new SimplePropertiesModel(url);
            }
        }

        // Localized properties
        URL localeUrl = getUrl(cl, "properties_" + locale.getLanguage() + ".txt");

        if (localeUrl != null) {
            if (propertiesModel != null) {
                propertiesModel.setValues(new SimplePropertiesModel(localeUrl));
            } else {
                propertiesModel = new SimplePropertiesModel(localeUrl);
            }
        }
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Loads the new class's files straight into the kept model without a full reload, then
     * notifies listeners; a later reload rebuilds everything from all classes in order.
     */
    public void addClass(Class cl) {
        classes.add(cl);

        loadProperties(propertiesModel, cl);

        // Trigger event...
        notifyResourcesLocaleChanged(new ResourcesEvent(this, this));
    }

}
