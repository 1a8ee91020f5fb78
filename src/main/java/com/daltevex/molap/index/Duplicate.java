package com.daltevex.molap.index;

/**
 * How an index treats a key given more than once.
 */
public enum Duplicate {
    ThrowException, UseFirst, UseLast, RemoveFirst
}
