package com.daltevex.mds.sammon;

import com.daltevex.mds.MutableMDSModel;

/**
 * Layout model moved by the Sammon and t-SNE engines.
 */
public interface SammonModel extends MutableMDSModel {
}
