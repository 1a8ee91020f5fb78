/*
 * Shows one page of a wrapped frame, holding at most maxRows rows. The page is built from a
 * ReMappedRecipe: its row index holds that page's keys in the wrapped frame's iteration order, and
 * its column index is the wrapped frame's own. Page numbers start at 1, and moving to another page
 * creates a new view.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipageDataFrame<R, C, V> extends ReMappedDataFrame<R, C,  V> {

    private final int maxRows;

    /**
     * Overwritten by the constructor; the public constructor passes 1.
     */
    private int page = 1;

    public MultipageDataFrame(final DataFrame<R, C, V> dataFrame, final int maxRows) {
        this(dataFrame, maxRows, 1);
    }

    protected MultipageDataFrame(final DataFrame<R, C, V> dataFrame, final int maxRows, final int page) {
        super(dataFrame, new ReMappedRecipe<R, C>() {
            @Override
            public UniqueIndex<R> buildRowIndex() {
                List<R> keys = new ArrayList<R>();
                Iterator<R> rows = dataFrame.rows().iterator();
                // Skip the rows of the previous pages
                for (int r = 0; r < maxRows * (page - 1); r ++) {
                    if (rows.hasNext()) {
                        rows.next();
                    }
                }
                for (int r = 0; r < maxRows; r ++) {
                    if (rows.hasNext()) {
                        R row = rows.next();
                        keys.add(row);
                    } else {
                        break;
                    }
                }

                DefaultUniqueIndex<R> index = new DefaultUniqueIndex<R>(keys, false);
                return index;
            }

            @Override
            public UniqueIndex<C> buildColumnIndex() {
                return dataFrame.getColumnIndex();
            }
        });
        this.maxRows = maxRows;
        this.page = page;
    }

    public int getPageCount() {
        // Rounds up, so 25 rows at 10 per page give 3 pages, and 0 rows give 0.
        return (int)Math.ceil((double)dataFrame.getRowCount() / maxRows);
    }

    public MultipageDataFrame<R, C, V> nextPage() {
        // The pre-increment also advances this view's page field, so repeated calls on the same
        // view return pages 2, 3 and so on in turn.
        return new MultipageDataFrame<R, C, V>(dataFrame, maxRows, ++ page);
    }
}
