/*
 * Holds properties in one Hashtable keyed by strings and fires change events on writes through the
 * setters. Class-scoped keys are built as "<class name>.<name>.<property>" or "<class
 * name>.<property>", with the named form tried first. The table can be filled from a
 * ResourceBundle, parallel arrays, a table of rows or a text file at a URL; the last two go
 * through PropertiesHelper.load, which calls back into setValues(Hashtable).
 */
package com.daltevex.data.properties;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.resources.properties.AbstractPropertyPropertiesModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

public class SimplePropertiesModel extends AbstractPropertyPropertiesModel implements Externalizable {

    static final long serialVersionUID = 2877230954486493251L;
    private Hashtable hashtable;
    private URL url = null;

    public SimplePropertiesModel(ResourceBundle resourceBundle) {
        final Enumeration elements = resourceBundle.getKeys();

        hashtable = new Hashtable();
        while (elements.hasMoreElements()) {
            final String key = (String)elements.nextElement();
            final Object value = resourceBundle.getObject(key);
            hashtable.put(key, value);
        }
    }

    public SimplePropertiesModel(final URL url) {
        // The table must exist before load runs, because load ends by merging its rows into it
        // through setValues.
        hashtable = new Hashtable();
        this.url = url;
        PropertiesHelper.load(this, DataHelper.loadTxt(url, "UTF-8"));
    }

    public SimplePropertiesModel(DataModel dataModel) {
        hashtable = new Hashtable();
        if (dataModel != null)
            PropertiesHelper.load(this, dataModel);
    }

    public SimplePropertiesModel(String[] keys, Object[] values) {
        hashtable = new Hashtable();

        // Entries past the shorter array are ignored; for 3 keys and 2 values only the first two
        // pairs are stored.
        int length = Math.min(keys.length, values.length);
        for (int i = 0; i < length; i++) {
            hashtable.put(keys[i], values[i]);
        }
    }

    /**
     * Externalizable needs this public no-argument constructor to recreate the object before
     * readExternal.
     */
    public SimplePropertiesModel() {
        hashtable = new Hashtable();
    }

    /**
     * Reloaded rows are merged into the current table, so keys missing from the file keep their
     * earlier values; setValues already fires a general event before this one.
     */
    public void reload() {
        PropertiesHelper.load(this, DataHelper.loadTxt(url));

        notifyPropertiesChanged(new PropertiesEvent(this));
    }


    public boolean isAvailable(final String key) {
        return hashtable.get(key) != null;
    }

    /**
     * && binds tighter than ||, so the named key counts only when name is non-null, and the
     * class-wide key is checked either way; for class com.x.Panel, name "ok" and property "color"
     * the keys are "com.x.Panel.ok.color" then "com.x.Panel.color".
     */
    public boolean isAvailable(Class cl, String name, String property) {
        return name != null && hashtable.get(cl.getName() + "." + name + "." + property) != null
                || hashtable.get(cl.getName() + "." + property) != null;
    }

    public Object getValue(final String key) {
        Object value = hashtable.get(key);
        return value;
    }

    /**
     * The default is returned only when the key is absent; a present key returns its stored value.
     */
    public Object getValue(final String key, Object defaultValue) {
        if (hashtable.containsKey(key)) {
            Object value = hashtable.get(key);
            if (value == null) {
                throw new RuntimeException("Cannot find value for " + key);
            } else {
                return value;
            }
        } else {
            return defaultValue;
        }
    }


    public Color getColor(String key) {
        return (Color) getValue(key);
    }

    public Object getValue(final Class cl, final String name, final String property) {
        Object value = null;
        // Same lookup order as isAvailable, but a miss on both keys throws instead of returning
        // null.
        if (name != null && hashtable.get(cl.getName() + "." + name + "." + property) != null) {
            value = hashtable.get(cl.getName() + "." + name + "." + property);
        } else if (hashtable.get(cl.getName() + "." + property) != null) {
            value = hashtable.get(cl.getName() + "." + property);
        }
        if (value == null) {
            throw new RuntimeException("Cannot find value for " + cl.getName() + "." + name + "." + property);
        } else {
            return value;
        }

    }

    public Object getValue(final Class cl, final String property) {
        Object value = hashtable.get(cl.getName() + "." + property);
        if (value == null) {
            throw new RuntimeException("Cannot find value for " + cl.getName() + "." + property);
        } else {
            return value;
        }
    }

    /**
     * An event fires only when the key is new, with null as the old value, or when the stored
     * value is not equal to the new one.
     */
    public void setValue(Class cl, String name, String property, Object value) {
        String key = cl.getName() + "." + name + "." + property;
        if (hashtable.containsKey(key)) {
            Object oldValue = hashtable.get(key);
            if (value.equals(oldValue)) {
                // nothing to do
            } else {
                hashtable.put(key, value);
                notifyPropertiesChanged(new PropertiesEvent(this, key, value, oldValue));
            }
        } else {
            hashtable.put(key, value);
            notifyPropertiesChanged(new PropertiesEvent(this, key, value, null));
        }
    }


    public void setValue(Class cl, String name, Object value) {
        String key = cl.getName() + "." + name;
        if (hashtable.containsKey(key)) {
            Object oldValue = hashtable.get(key);
            if (value.equals(oldValue)) {
                // nothing to do
            } else {
                hashtable.put(key, value);
                notifyPropertiesChanged(new PropertiesEvent(this, key, value, oldValue));
            }
        } else {
            hashtable.put(key, value);
            notifyPropertiesChanged(new PropertiesEvent(this, key, value, null));
        }
    }


    public void setValue(final String key, Object value) {
        if (hashtable.containsKey(key)) {
            final Object oldValue = hashtable.get(key);
            // A change means one side is null and the other not, or the two differ by equals; a
            // null value removes the key, since Hashtable cannot store null.
            if (null == value ? null != oldValue : !value.equals(oldValue)) {
                if (value == null) {
                    hashtable.remove(key);
                } else {
                    hashtable.put(key, value);
                }

                notifyPropertiesChanged(new PropertiesEvent(this, key, value, oldValue));
            }
        } else {

            if (value != null) {
                hashtable.put(key, value);
            }

            // For an absent key an event fires even when value is null and nothing is stored.
            notifyPropertiesChanged(new PropertiesEvent(this, key, value, null));
        }

        // This general event fires on every call, including when nothing changed.
        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    public void setValues(final PropertiesModel propertiesModel) {
        hashtable.putAll(propertiesModel.getMap());

        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    public void setValues(final Hashtable hashtable) {
        // Merges into the current table: existing keys are overwritten and keys not in the
        // argument stay.
        this.hashtable.putAll(hashtable);
        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    public void resetValues(final PropertiesModel propertiesModel) {
        // Copies into a new table, so earlier keys are dropped and later changes to the other
        // model's map do not reach this one.
        final Hashtable hashtable = new Hashtable();
        hashtable.putAll(propertiesModel.getMap());
        this.hashtable = hashtable;

        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    /**
     * Returns the live table, not a copy, so writes through it bypass the change events.
     */
    public Map getMap() {
        return hashtable;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The leading int is a format version; readExternal reads the table only when it is
        // positive.
        out.writeInt(10000);
        out.writeObject(hashtable);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version > 0) {
            hashtable = (Hashtable)in.readObject();
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + "hashtable=" + hashtable + "]" ;
    }
}
