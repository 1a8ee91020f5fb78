/*
 * Checks the Brent solver on the bracket 0 to 4: the root of x squared minus 2, the x at which x
 * cubed equals 8, and a rejection of x plus 1, which has no sign change there.
 */
package com.daltevex.util.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BrentEquationSolverModelTest {

    @Test
    void findsRootsAndValuesWithinTheBracket() {
        final BrentEquationSolverModel solver = new BrentEquationSolverModel(0, 4);
        assertEquals(Math.sqrt(2), solver.findRoot(x -> x * x - 2), 1e-7);
        assertEquals(2.0, solver.findValue(x -> x * x * x, 8), 1e-7);
        assertThrows(IllegalArgumentException.class, () -> solver.findRoot(x -> x + 1));
    }
}
