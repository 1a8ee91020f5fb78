/*
 * Cross-filters four sales rows through dimensions of a SubsetDataFrame. Filters on different
 * dimensions combine, reset clears every one of them, and each test starts from a fresh subset.
 */
package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.JsonDataFrame;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SubsetDataFrameTest {

    private final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(new JsonDataFrame("{\"data\":["
            + "{\"Region\":\"North\",\"Sales\":10},"
            + "{\"Region\":\"South\",\"Sales\":20},"
            + "{\"Region\":\"North\",\"Sales\":5},"
            + "{\"Region\":\"East\",\"Sales\":7}]}"));

    @Test
    void dimensionsCrossFilterTheRows() {
        CategoricalDimension<Integer, String, Object> region = subset.getCategoricalDimension("Region");
        // The range 6 to 100 keeps 10, 20 and 7 and drops 5, leaving 3 rows.
        subset.getOrdinalDimension("Sales").filterRange(6, 100);
        assertEquals(3, subset.getRowCount());
        // The region counts follow the other dimension: one of the two North rows is left.
        assertEquals(1.0, region.getActiveDensity("North"));

        ((DefaultCategoricalDimension<Integer, String, Object>) region).filterExact("North");
        List<Object> sales = new ArrayList<>();
        for (Integer row : subset.rows()) {
            sales.add(subset.getValueAt(row, "Sales"));
        }
        // With both filters in place, only North with 10 remains; North with 5 is outside the
        // range.
        assertEquals(List.of(10.0), sales);

        subset.reset();
        assertEquals(4, subset.getRowCount());
    }

    @Test
    void ordinalIsActiveWithARangeAndTextDimensionIsNamedByItsColumns() {
        DefaultOrdinalDimension<Integer, String, Object> sales = (DefaultOrdinalDimension<Integer, String, Object>) subset.getOrdinalDimension("Sales");
        // A dimension counts as active only once a filter has been set on it.
        assertFalse(sales.isActive());
        sales.filterRange(6, 100);
        assertTrue(sales.isActive());

        // A text dimension's name is its column list printed as a list.
        assertEquals("[Region, Sales]", subset.createTextDimension("Region", "Sales").getName());
    }

    @Test
    void exactFilterOnSeveralValuesSkipsAValueWithoutRows() {
        DefaultCategoricalDimension<Integer, String, Object> region = (DefaultCategoricalDimension<Integer, String, Object>) subset.getCategoricalDimension("Region");
        // West matches no row and is passed over: the 2 rows left are the two North rows.
        region.filterExact("North", "West");
        assertEquals(2, subset.getRowCount());
    }
}
