/*
 * Declares no members of its own, only those of CPComponent.
 */
package com.daltevex.treemap;

import com.daltevex.crossplatform.CPComponent;

public interface ThreeDTreeMapView<C> extends CPComponent<C> {

}
