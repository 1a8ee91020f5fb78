/*
 * Keeps a network's listeners in a copy-on-write list. Subclasses call notifyNetworkChanged to
 * tell every registered listener about a change.
 */
package com.daltevex.molap.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a network.
 */
public abstract class AbstractNetwork<Node, Link, Column, Value> implements Network<Node, Link, Column, Value> {

    /**
     * Copy-on-write lets a listener add or remove listeners while being notified; the running loop
     * keeps working on the snapshot taken when it started.
     */
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();

    @Override
    public void addNetworkListener(NetworkListener networkListener) {
        // Adding a listener twice makes it notified twice, and remove drops only one occurrence.
        listeners.add(networkListener);
    }

    @Override
    public void removeNetworkListener(NetworkListener networkListener) {
        listeners.remove(networkListener);
    }

    protected void notifyNetworkChanged() {
        for (NetworkListener listener : listeners) {
            listener.networkChanged();
        }
    }
}
