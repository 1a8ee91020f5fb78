/*
 * Base for MDS engines that keeps a listener list and can score the current layout. Subclasses
 * supply the target distance table, which computeStress hands to QualityEngine together with the
 * engine's model. Subclasses call the two notify methods to broadcast iteration and completion
 * events to every registered listener.
 */
package com.daltevex.mds;

import com.daltevex.common.collection.PluggableCollectionFactory;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.quality.QualityEngine;

import java.util.List;

public abstract class AbstractMDSEngine extends MDSEngine {

    private final List<MDSEngineListener> engineListeners = PluggableCollectionFactory.getInstance().copyOnWriteArrayList();

    public double computeStress() {
        return QualityEngine.computeStress(getModel(), getDistanceTable());
    }

    protected abstract MatrixModel getDistanceTable();

    public void addEngineListener(MDSEngineListener engineListener) {
        engineListeners.add(engineListener);
    }

    public void removeEngineListener(MDSEngineListener engineListener) {
        engineListeners.remove(engineListener);
    }

    /**
     * Listeners are called in list order on the caller's thread, and an exception from one stops
     * delivery to the rest.
     */
    protected void notifyEngineIterated(MDSEngineEvent event) {
        for (MDSEngineListener engineListener : engineListeners) {
            engineListener.engineIterated(event);
        }
    }

    protected void notifyEngineFinished(MDSEngineEvent event) {
        for (MDSEngineListener engineListener : engineListeners) {
            engineListener.engineFinished(event);
        }
    }
}
