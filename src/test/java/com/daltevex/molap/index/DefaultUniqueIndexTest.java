/*
 * Set operations on a unique index keep the receiver's key order. Union appends only new keys
 * after it.
 */
package com.daltevex.molap.index;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DefaultUniqueIndexTest {

    @Test
    void setOperationsKeepTheKeyOrder() {
        UniqueIndex<String> index = new DefaultUniqueIndex<>("c", "a", "b");
        assertEquals(Arrays.asList("c", "b"), keys(index.difference(new DefaultUniqueIndex<>("a"))));
        assertEquals(Arrays.asList("c", "a", "b", "d"), keys(index.union(new DefaultUniqueIndex<>("d", "a"))));
        // The intersection with (b, c) comes back as c, b, the order of the receiver and not of
        // the argument.
        assertEquals(Arrays.asList("c", "b"), keys(index.intersection(new DefaultUniqueIndex<>("b", "c"))));
    }

    private static List<String> keys(UniqueIndex<String> index) {
        List<String> keys = new ArrayList<>();
        for (String key : index.keys()) {
            keys.add(key);
        }
        return keys;
    }
}
