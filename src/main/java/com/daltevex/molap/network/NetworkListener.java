/*
 * Callback with no arguments that AbstractNetwork calls on each listener.
 */
package com.daltevex.molap.network;

public interface NetworkListener {
    void networkChanged();
}
