/*
 * Gives row excluders an init that does nothing, so stateless excluders need not define one.
 */
package com.daltevex.data.cleaning;

public abstract class AbstractRowExcluder implements RowExcluder {

    public void init() {
    }
}
