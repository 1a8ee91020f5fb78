package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapSettingsEvent;
import com.daltevex.treemap.TreeMapSettingsListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common implementation for settings.
 *
 */
public abstract class AbstractTreePlotSettings<Color,Font> implements TreePlotSettings<Color,Font> {

    /**
     * Created lazily by the first non-null listener registration. Until then, the fire and get
     * methods return without doing anything.
     */
    PropertyChangeSupport _changeSupport;

    /**
     * Default constructor.
     */
    protected AbstractTreePlotSettings() {
    }


    // Listeners

    /**
     * Holds all registered clients.
     */
    private final List<TreeMapSettingsListener> listeners = new CopyOnWriteArrayList<TreeMapSettingsListener>();

    /**
     * {@inheritDoc}.
     */
    public void addTreeMapSettingsListener(TreeMapSettingsListener listener) {
        // Listeners are kept in a CopyOnWriteArrayList, so notifySettingsChanged can iterate
        // without this lock.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }


    /**
     * {@inheritDoc}.
     */
    public void removeTreeMapSettingsListener(TreeMapSettingsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * {@inheritDoc}.
     */
    public void removeTreeMapSettingsListener() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Notifies all registered listeners of a settings change.
     */
    protected void notifySettingsChanged(TreeMapSettingsEvent event) {
        // Iterates over a snapshot: listeners added or removed during notification, including
        // self-removal, do not affect the current round.
        for (TreeMapSettingsListener listener : listeners) {
            listener.settingsChanged(event);
        }
    }


    //// JavaBeans Support ////

    /**
     * Add a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     *
     * @param listener the PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Null listeners are ignored, not stored.
        if (listener == null) {
            return;
        }
        if (_changeSupport == null) {
            _changeSupport = new PropertyChangeSupport(this);
        }
        _changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list.
     * This removes a PropertyChangeListener that was registered
     * for all properties.
     *
     * @param listener the PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null || _changeSupport == null) {
            return;
        }
        _changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Returns an array of all the listeners that were added to
     * this object so far.
     * @return all of the <code>PropertyChangeListeners</code> added or an
     *         empty array if no listeners have been added
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (_changeSupport == null) {
            // A new empty array is returned on every call.
            return new PropertyChangeListener[0];
        }
        return _changeSupport.getPropertyChangeListeners();
    }

    /**
     * Add a PropertyChangeListener for a specific property.  The listener
     * will be invoked only when a call on firePropertyChange names that
     * specific property.
     *
     * @param propertyName the name of the property to listen for
     * @param listener the PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(String propertyName,
                                                       PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (_changeSupport == null) {
            _changeSupport = new PropertyChangeSupport(this);
        }
        _changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     *
     * @param propertyName The name of the property that was listened on.
     * @param listener     The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(String propertyName,
                                                          PropertyChangeListener listener) {
        if (listener == null || _changeSupport == null) {
            return;
        }
        _changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Returns an array of all the listeners which have been associated
     * with the named property.
     *
     * @param propertyName The name of the property being listened to
     * @return all of the <code>PropertyChangeListeners</code> associated with
     *         the named property; if no such listeners have been added or
     *         if <code>propertyName</code> is null, an empty array is
     *         returned
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        if (_changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return _changeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
     * firePropertyChange reports a bound property update to any
     * registered listeners.  No event is fired if old and new are equal and non-null.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   Object oldValue, Object newValue) {
        // These methods are synchronized, so PropertyChangeListeners run while holding this
        // settings object's lock.
        PropertyChangeSupport changeSupport = _changeSupport;
        if (changeSupport == null) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * firePropertyChange reports a bound property update to any
     * registered listeners.  No event is fired if old and new are equal and non-null.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   boolean oldValue, boolean newValue) {
        PropertyChangeSupport changeSupport = _changeSupport;
        if (changeSupport == null) {
            return;
        }
        // PropertyChangeSupport boxes the primitive values, and equal old and new values fire no
        // event.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * firePropertyChange reports a bound property update to any
     * registered listeners.  No event is fired if old and new are equal and non-null.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    protected synchronized void firePropertyChange(String propertyName,
                                                   int oldValue, int newValue) {
        PropertyChangeSupport changeSupport = _changeSupport;
        if (changeSupport == null) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
