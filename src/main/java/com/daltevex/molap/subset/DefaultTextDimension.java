/*
 * Adds prefix and substring filters over the words the text strategy produces. The superclass is
 * built with no strategy, and the text strategy is then installed through setBinningStrategy,
 * which clears the filter and marks the index dirty. filterStartWith ORs together the bins
 * beginning with each prefix and ANDs the prefixes. filterContains collects every bin containing
 * any fragment and hands them to filterExact.
 */
package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;
import com.daltevex.utils.IndexedNavigableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

/**
 * Multi-binning dimension that bins rows by the lower-cased words of their text columns.
 */
public class DefaultTextDimension<Row, Column, Value> extends DefaultMultiBinningDimension<Row, Column, Value, Value> {

    private static final boolean USE_SUBMAP = true;

    public DefaultTextDimension(SubsetDataFrame<Row, Column, Value> dataFrame, FilteringCallback<Row> filteringCallback, MutableSelection<Row> selection, Column[] columns) {
        super(dataFrame, filteringCallback, selection, null, columns);

        setBinningStrategy(new TextBinningStrategy(dataFrame, columns));
    }

    public void filterStartWith(Value... partialBins) {
        MultiBinningDimension.SortedArrayFilter<Value> filter = getDefaultSortedArrayFilter();

        for (Value partialBin : partialBins) {
            MultiBinningDimension.SortedArrayFilter<Value> orFilter = null;

            if (USE_SUBMAP && getIndex() instanceof IndexedNavigableMap) {
                // The key range from the prefix up to the prefix followed by char 0xffff holds the
                // indexed words beginning with the prefix.
                SortedMap<Value, int[]> subMap = ((IndexedNavigableMap) getIndex()).subMap(partialBin.toString(), partialBin.toString() + (char) 0xffff);

                // When no word has this prefix, the prefix itself is selected as an exact filter
                // and any remaining prefixes are ignored.
                if (subMap.size() <= 0) {
                    getFilterSelection().setSelected(createSortedArrayFilter(partialBin));
                    return;
                } else {
                    for (Value bin : subMap.keySet()) {
                        if (orFilter == null) {
                            orFilter = createSortedArrayFilter(bin);
                        } else {
                            orFilter = orFilter.or(createSortedArrayFilter(bin));
                        }
                    }
                }
            } else {
                // Used when the index is not navigable: a linear scan of all bins by string
                // prefix.
                boolean found = false;
                for (Value bin : getBins()) {
                    if (bin.toString().startsWith(partialBin.toString())) {
                        found = true;

                        if (orFilter == null) {
                            orFilter = createSortedArrayFilter(bin);
                        } else {
                            orFilter = orFilter.or(createSortedArrayFilter(bin));
                        }
                    }
                }

                if (!found) {
                    getFilterSelection().setSelected(createSortedArrayFilter(partialBin));
                    return;
                }
            }

            if (orFilter != null) {
                // Each prefix narrows the result: bins within one prefix are ORed, and prefixes
                // are ANDed.
                filter = filter.and(orFilter);
            }
        }

        getFilterSelection().setSelected(filter);
    }

    public void filterContains(Value... partialBins) {
        List<Value> bins = new ArrayList<Value>();

        for (Value bin : getBins()) {
            for (Value partialBin : partialBins) {
                // The break adds a bin only once even if several fragments match it.
                if (bin.toString().contains(partialBin.toString())) {
                    bins.add(bin);
                    break;
                }
            }
        }

        filterExact(bins);
    }



    private class TextBinningStrategy<Row, Column, Value> implements MultiBinningStrategy<Row, Value> {

        private final SubsetDataFrame<Row, Column, Value> dataFrame;
        private final Column[] columns;

        public TextBinningStrategy(SubsetDataFrame<Row, Column, Value> dataFrame, Column... columns) {
            this.dataFrame = dataFrame;
            this.columns = columns;
        }

        /**
         * The value range spans 0 to the number of bins the dimension currently holds.
         */
        public double getMinValue() {
            return 0;
        }

        public double getMaxValue() {
            return getBins().size();
        }

        @Override
        public boolean isBinnable(Row row) {
            // A row is binnable if any of its text columns is non-null, even if that text is blank
            // and yields no words.
            for (Column column : columns) {
                if (dataFrame.getUnfilteredDataFrame().getValueAt(row, column) != null) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Value[] rowToBins(Row row) {
            List<Value> bins = new ArrayList<Value>();

            for (Column column: columns) {
                Value value = dataFrame.getUnfilteredDataFrame().getValueAt(row, column);

                if (value != null) {
                    String string = value.toString().trim();
                    if (string.length() > 0) {
                        // Splits on runs of hyphens, whitespace and semicolons, so "Foo-Bar; baz"
                        // gives foo, bar and baz. A leading separator gives an empty first piece,
                        // which is skipped below, and a word repeated in a row gives a repeated
                        // bin.
                        String[] strings = string.toLowerCase().split("[-\\s;]+");
                        for (String s : strings) {
                            if (s.length() > 0) {
                                bins.add((Value) s);
                            }
                        }
                    }
                }
            }
            return (Value[]) bins.toArray();
        }
    }
}
