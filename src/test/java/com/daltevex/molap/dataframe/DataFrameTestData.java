/*
 * Holds a four-row JSON sales fixture shared by the package's tests: Sales total 42, Qty total 7,
 * North appearing twice.
 */
package com.daltevex.molap.dataframe;

final class DataFrameTestData {
    static final String SALES = "{\"data\":["
            + "{\"Region\":\"North\",\"Sales\":10,\"Qty\":1},"
            + "{\"Region\":\"South\",\"Sales\":20,\"Qty\":2},"
            + "{\"Region\":\"North\",\"Sales\":5,\"Qty\":3},"
            + "{\"Region\":\"East\",\"Sales\":7,\"Qty\":1}]}";

    private DataFrameTestData() {
    }
}
