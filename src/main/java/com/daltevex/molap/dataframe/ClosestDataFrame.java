/*
 * Builds a row window around one row of a source frame: up to before rows on one side and up to
 * after rows on the other, skipping rows the Excluder rejects. When desiredTotal is positive, it
 * then extends outward until that many rows are reached. The recipe builds the row index from the
 * source's row addresses, and columns pass through unchanged.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.List;

public class ClosestDataFrame<R, C, V> extends ReMappedDataFrame<R, C, V> {
    public ClosestDataFrame(final DataFrame<R, C, V> dataFrame, final R center, final int before, final int after, final int desiredTotal, final Excluder<R> excluder) {
        super(dataFrame, new ReMappedRecipe<R, C>() {
            @Override
            public UniqueIndex<R> buildRowIndex() {
                int centerAddress = dataFrame.getRowAddress(center);
                List<R> rows = new ArrayList<>();
                int lastBefore = centerAddress;
                int lastAfter = centerAddress;
                // Rows before the center are inserted at the front, nearest first, so they come out
                // in ascending address order. For example, center 5 with before 2 gives [3, 4, 5,
                // ...].
                for (int i = 0, count = 0; i < centerAddress && count < before; i++) {
                    if (!excluder.exclude(dataFrame.getRowKey(centerAddress - i - 1))) {
                        rows.add(0, dataFrame.getRowKey(centerAddress - i - 1));
                        count++;
                    }
                    // Records the last address scanned, whether or not it was excluded, so the
                    // fill-up below starts past every row already looked at.
                    lastBefore = centerAddress - i - 1;
                }
                // The center is added without consulting the excluder.
                rows.add(center);
                for (int i = 0, count = 0; i + centerAddress + 1 < dataFrame.getRowCount() && count < after; i++) {
                    if (!excluder.exclude(dataFrame.getRowKey(centerAddress + i + 1))) {
                        rows.add(dataFrame.getRowKey(centerAddress + i + 1));
                        count++;
                    }
                    lastAfter = centerAddress + i + 1;
                }
                // Fill up with further rows on both sides until the desired total is reached
                if (desiredTotal > 0 && rows.size() < desiredTotal) {
                    // The before side is filled first, so it takes precedence: center 5 with
                    // before 1, after 1, desiredTotal 5 and nothing excluded gives [4, 5, 6], then
                    // adds 3 and 2 and stops at five rows, leaving the after loop nothing to add.
                    for (int i = lastBefore - 1; i >= 0 && rows.size() < desiredTotal; i--) {
                        if (!excluder.exclude(dataFrame.getRowKey(i)))
                            rows.add(0, dataFrame.getRowKey(i));
                    }
                    for (int i = lastAfter + 1; i < dataFrame.getRowCount() && rows.size() < desiredTotal; i++) {
                        if (!excluder.exclude(dataFrame.getRowKey(i)))
                            rows.add(dataFrame.getRowKey(i));
                    }
                }
                return new DefaultUniqueIndex<>(rows, true);
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        });
    }

    public interface Excluder<R> {
        boolean exclude(R row);
    }
}
