/*
 * Walks the grouped four-row model with each of the model's traversals and checks that all of them
 * visit the same nodes, each in the order its kind requires.
 */
package com.daltevex.treemap;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TreeIteratorsTest {

    /**
     * Copies what an iterable yields, in order, so traversals can be compared by index and as
     * sets.
     */
    private static List<Object> list(Iterable<?> iterable) {
        List<Object> list = new ArrayList<Object>();
        for (Object o : iterable) {
            list.add(o);
        }
        return list;
    }

    @Test
    void visitEveryNodeOnceInTheirOrder() {
        TreeMapModel model = DefaultTreeMapModelTest.model();
        Object root = model.getRoot();
        List<Object> pre = list(model.preorderEnumeration(root));
        List<Object> post = list(model.depthFirstIterator(root));
        List<Object> breadth = list(model.breadthFirstIterator(root));
        // The root, two regions and four countries make 7 nodes.
        assertEquals(7, pre.size());
        assertEquals(new HashSet<Object>(pre), new HashSet<Object>(post));
        assertEquals(new HashSet<Object>(pre), new HashSet<Object>(breadth));
        for (Object node : pre) {
            Object parent = model.getParent(node);
            if (parent != null) {
                assertTrue(pre.indexOf(parent) < pre.indexOf(node));
                // The depth-first iterator visits children before their parent, the reverse of
                // preorder.
                assertTrue(post.indexOf(parent) > post.indexOf(node));
                assertTrue(model.getLevel(parent) < model.getLevel(node));
            }
        }
        for (int i = 1; i < breadth.size(); i++) {
            // Breadth-first order never goes back to a shallower level.
            assertTrue(model.getLevel(breadth.get(i - 1)) <= model.getLevel(breadth.get(i)));
        }
        List<Object> parents = list(model.parentPreorderEnumeration(root));
        // Only nodes with children are enumerated here: the root and the two regions.
        assertEquals(3, parents.size());
        for (Object parent : parents) {
            assertFalse(model.hasNoChildren(parent));
        }
    }
}
