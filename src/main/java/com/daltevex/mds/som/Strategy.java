package com.daltevex.mds.som;

/**
 * Marks the exchangeable parts of the SOM training.
 */
public interface Strategy {
}
