/*
 * Provides the shared behaviour of data frames on top of two unique indexes, one for rows and one
 * for columns, that subclasses supply. Key, address and count queries are answered by delegating
 * to those indexes. Derived views such as ordering, column selection or removal, de-duplication
 * and re-keying rows are returned as ReMappedDataFrame or ReIndexedDataFrame objects. Their
 * recipes build new row and column indexes from this frame's indexes and values. Aggregations are
 * built over ColumnSeries views of single columns and run through a lazily created in-memory cube.
 * Per-column statistics are cached until notifyDataFrameChanged clears them and tells the
 * listeners, which may be held strongly or through weak wrappers.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.aggregates.AggregateDataFrame;
import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.aggregation.ConstantAggregation;
import com.daltevex.molap.aggregates.aggregation.CountAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctWithNullAggregation;
import com.daltevex.molap.aggregates.aggregation.FirstAggregation;
import com.daltevex.molap.aggregates.aggregation.FirstQuartileAggregation;
import com.daltevex.molap.aggregates.aggregation.MaxAggregation;
import com.daltevex.molap.aggregates.aggregation.MeanAggregation;
import com.daltevex.molap.aggregates.aggregation.MedianAggregation;
import com.daltevex.molap.aggregates.aggregation.MinAggregation;
import com.daltevex.molap.aggregates.aggregation.RandomAggregation;
import com.daltevex.molap.aggregates.aggregation.StdDevAggregation;
import com.daltevex.molap.aggregates.aggregation.SumAggregation;
import com.daltevex.molap.aggregates.aggregation.ThirdQuartileAggregation;
import com.daltevex.molap.aggregates.aggregation.UnivariateStatisticsAggregation;
import com.daltevex.molap.aggregates.aggregation.VarianceAggregation;
import com.daltevex.molap.aggregates.cube.Cube;
import com.daltevex.molap.aggregates.cube.InMemoryCube;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.aggregates.query.CuboidQuery;
import com.daltevex.molap.aggregates.query.QueryDataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.Series;

import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Basic implementation of {@link DataFrame} that uses {@link #getColumnIndex()} and {@link #getRowIndex()}
 * to dispatch the values.
 */
public abstract class AbstractDataFrame<Row, Column, V> implements DataFrame<Row, Column, V> {

  /**
   * Registered listeners, copied on each write so notifyDataFrameChanged can iterate a snapshot
   * while a weak wrapper removes itself mid-notification; add and remove also lock on the list
   * itself.
   */
  private final List<DataFrameListener<Row, Column>> listeners;
  /**
   * Cache of statistics per column filled by getStatistics; it is emptied on every change
   * notification so values computed before the change are not returned afterwards.
   */
  private final Map<Column, UnivariateStatistics> statisticsMap;
  /**
   * Built on the first getCube call and then reused by every aggregate call.
   */
  private Cube cube = null;


  protected AbstractDataFrame() {
    listeners = new CopyOnWriteArrayList<DataFrameListener<Row, Column>>();
    statisticsMap = new HashMap<Column, UnivariateStatistics>();
  }

  /**
   * These key, address and count queries pass straight through to the row or column index the
   * subclass supplies, so they reflect that index as it currently stands.
   */
  @Override
  public Iterable<Row> rows() {
    return getRowIndex().keys();
  }

  @Override
  public Iterable<Column> columns() {
    return getColumnIndex().keys();
  }

  @Override
  public Row getRowKey(int index) {
    return (Row) getRowIndex().getKey(index);
  }

  @Override
  public Column getColumnKey(int index) {
    return (Column) getColumnIndex().getKey(index);
  }

  @Override
  public int getRowAddress(Row row) {
    return getRowIndex().getAddress(row);
  }

  @Override
  public int getColumnAddress(Column column) {
    return getColumnIndex().getAddress(column);
  }

  @Override
  public int getRowCount() {
    return getRowIndex().getSize();
  }

  @Override
  public int getColumnCount() {
    return getColumnIndex().getSize();
  }

  /**
   * Each call returns a new ColumnSeries view over the column; no series is cached.
   */
  @Override
  public Series<Row, V> getColumn(Column column) {
    return new ColumnSeries(column);
  }

  /**
   * The result is a ReMappedDataFrame whose row index is this frame's rows reordered by the
   * comparator below; the column index is shared unchanged.
   */
  @Override
  public DataFrame<Row, Column, V> orderRows(final SortKey<Column>... sortKeys) {
    return new ReMappedDataFrame<Row, Column, V>(this, new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
      @Override
      public UniqueIndex<Row> buildRowIndex() {
        return new DefaultUniqueIndex<Row>(getRowIndex(), new Comparator<Row>() {
          @Override
          public int compare(Row o1, Row o2) {
            // Sort keys are tried in the order given; a key returning null or 0 defers to the next
            // one.
            for (SortKey<Column> sortKey : sortKeys) {
              Integer compare = sortKey.compare(AbstractDataFrame.this, o1, o2);
              if (compare != null && compare != 0) {
                return compare;
              }
            }
            // When all keys tie, the original row address decides, so the order is total and equal
            // rows keep their former order: rows at addresses 2 and 5 with equal keys stay 2
            // before 5.
            int x = getRowAddress(o1);
            int y = getRowAddress(o2);
            return x < y ? -1 : x == y ? 0 : 1;
          }
        });
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        return getColumnIndex();
      }
    });
  }

  /**
   * The method's own type parameter Column hides the class's one, so the new column keys may be of
   * another type. Rows keep this frame's index, and the columns are exactly the given keys in the
   * given order.
   */
  @Override
  public <Column> DataFrame<Row, Column, V> reindexColumns(final Column... columns) {
    return new ReIndexedDataFrame<>(this, new ReIndexedDataFrame.ReIndexRecipe<Row, Column>() {
      @Override
      public UniqueIndex<Row> buildRowIndex() {
        return getRowIndex();
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        return new DefaultUniqueIndex<Column>(columns);
      }
    });
  }

  /**
   * Rows are unchanged; the column index becomes the given keys in the given order, so this both
   * selects and reorders columns.
   */
  @Override
  public DataFrame<Row, Column, V> remapColumns(final Column... columns) {
    return new ReMappedDataFrame<Row, Column, V>(this, new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
      @Override
      public UniqueIndex<Row> buildRowIndex() {
        return getRowIndex();
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        return new DefaultUniqueIndex<Column>(columns);
      }
    });
  }

  @Override
  public DataFrame<Row, Column, V> removeColumns(final Column... columns) {
    return new ReMappedDataFrame<Row, Column, V>(this, new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
      @Override
      public UniqueIndex<Row> buildRowIndex() {
        return getRowIndex();
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        // difference keeps this frame's columns minus the listed ones.
        return getColumnIndex().difference(new DefaultUniqueIndex<Column>(columns));
      }
    });
  }

  @Override
  public DataFrame<Row, Column, V> append(DataFrame<Row, Column, V> dataFrame) {
    return new AppendDataFrame<Row, Column, V>(this, dataFrame);
  }

  @Override
  public DataFrame<Integer, Column, V> appendAndReindex(DataFrame<Row, Column, V> dataFrame) {
    // The result is keyed by Integer rows instead of this frame's row type.
    return new AppendAndReindexDataFrame<Row, Column, V>(this, dataFrame);
  }

  @Override
  public FilterDataFrame filter(MutableFilter<Row> filter) {
    return new FilterDataFrame(this, filter);
  }

  /**
   * Keeps the first row for each distinct combination of values in the given columns, in current
   * row order. For example, rows holding (1,x), (1,x) and (2,y) keep the first and third.
   */
  @Override
  public DataFrame<Row, Column, V> removeDuplicates(final Column... columns) {
    return new ReMappedDataFrame<Row, Column, V>(this, new ReMappedDataFrame.ReMappedRecipe<Row, Column>() {
      @Override
      public UniqueIndex<Row> buildRowIndex() {
        List<Row> rows = new ArrayList<Row>();
        Set<MultiKey> unique = new HashSet<MultiKey>();
        for (Row row : rows()) {
          Object[] values = new Object[columns.length];
          int c = 0;
          for (Column column : columns) {
            values[c++] = getValueAt(row, column);
          }
          // MultiKey wraps the row's values so the set can detect a combination that has already
          // been seen.
          MultiKey key = new MultiKey(values);
          if (!unique.contains(key)) {
            rows.add(row);
            unique.add(key);
          }
        }

        return new DefaultUniqueIndex<Row>((Row[]) rows.toArray());
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        return getColumnIndex();
      }
    });
  }

  /**
   * Statistics are computed once per column over all current rows and cached; the cache stays
   * until notifyDataFrameChanged clears it.
   */
  @Override
  public UnivariateStatistics getStatistics(Column column) {
    if (statisticsMap.containsKey(column)) {
      return statisticsMap.get(column);
    } else {
      UnivariateStatistics univariateStatistics = new UnivariateStatistics(rows(), getColumn(column));
      statisticsMap.put(column, univariateStatistics);
      return univariateStatistics;
    }
  }

  protected Cube getCube() {
    if (cube == null) {
      cube = new InMemoryCube(this);
    }
    return cube;
  }

  @Override
  public AggregateDataFrame<Column> aggregate(Aggregation... aggregations) {
    return aggregate(true, aggregations);
  }

  /**
   * The query runs over the cube's apex cuboid with the given aggregations. includeIndex is passed
   * to QueryDataFrame unchanged, and the one-argument overload passes true.
   */
  @Override
  public AggregateDataFrame<Column> aggregate(boolean includeIndex, Aggregation... aggregations) {
    return new QueryDataFrame<Column>(new CuboidQuery(getCube().getApexCuboid(), aggregations),
        includeIndex);
  }

  @Override
  public FirstAggregation getFirst(Column column) {
    return new FirstAggregation(getColumn(column));
  }

  @Override
  public ConstantAggregation getConstant(Object value) {
    return new ConstantAggregation(value);
  }

  @Override
  public RandomAggregation getRandom(double min, double max) {
    return new RandomAggregation(min, max);
  }

  @Override
  public SumAggregation getSum(Column column) {
    return new SumAggregation(getColumn(column));
  }

  @Override
  public CountAggregation getCount(Column column) {
    return new CountAggregation(getColumn(column));
  }

  @Override
  public MinAggregation getMin(Column column) {
    return new MinAggregation(getColumn(column));
  }

  @Override
  public MaxAggregation getMax(Column column) {
    return new MaxAggregation(getColumn(column));
  }

  @Override
  public MeanAggregation getMean(Column column) {
    return new MeanAggregation(getColumn(column));
  }

  @Override
  public VarianceAggregation getVariance(Column column) {
    return new VarianceAggregation(getColumn(column));
  }

  @Override
  public VarianceAggregation getVarianceByPopulation(Column column, Column population) {
    return new VarianceAggregation(getColumn(column), getColumn(population));
  }

  @Override
  public StdDevAggregation getStdDev(Column column) {
    return new StdDevAggregation(getColumn(column));
  }

  @Override
  public UnivariateStatisticsAggregation getUnivariateStatistics(Column column) {
    return new UnivariateStatisticsAggregation(getColumn(column));
  }

  @Override
  public MedianAggregation getMedian(Column column) {
    return new MedianAggregation(getColumn(column));
  }

  @Override
  public FirstQuartileAggregation getFirstQuartile(Column column) {
    return new FirstQuartileAggregation(getColumn(column));
  }

  @Override
  public ThirdQuartileAggregation getThirdQuartile(Column column) {
    return new ThirdQuartileAggregation(getColumn(column));
  }

  @Override
  public Aggregation getWeightedSum(Column column, Column weight) {
    // Sums the product series of the value and weight columns, row by row.
    return new SumAggregation(getColumn(column).multiply(getColumn(weight)));
  }

  /**
   * Divides the weighted sum by the plain sum of weights: values 2 and 4 with weights 1 and 3 give
   * (2 + 12) / 4 = 3.5.
   */
  @Override
  public Aggregation getWeightedMean(Column column, Column weight) {
    //noinspection unchecked
    return getWeightedSum(column, weight).divide(getSum(weight));
  }

  @Override
  public CountDistinctAggregation getCountDistinct(Column column) {
    return new CountDistinctAggregation(getColumn(column));
  }

  @Override
  public CountDistinctWithNullAggregation getCountDistinctWithNull(Column column) {
    return new CountDistinctWithNullAggregation(getColumn(column));
  }

  /**
   * A null column maps to null; abbreviate passes null through, and the address-based print
   * replaces it with n.a.
   */
  @Override
  public String getColumnName(Column column) {
    if (column != null) {
      return column.toString();
    } else {
      return null;
    }
  }

  /**
   * Writes three blocks to standard output: column names, the simple class names of the column
   * types, then one line per row. Every cell is right-aligned in 20 characters after abbreviate
   * trims it to 19.
   */
  @GwtIncompatible
  @Override
  public void print() {
    PrintStream out = System.out;

    // Column names
    for (Column column : columns()) {
      out.printf("%20s", abbreviate(getColumnName(column), 19));
    }
    out.println();

    // Column types
    for (Column column : columns()) {
      Class value = getColumnClass(column);
      out.printf("%20s", abbreviate(value != null ? value.getSimpleName() : "", 19));
    }
    out.println();

    // Values
    for (Row row : rows()) {
      for (Column column : columns()) {
        Object value = getValueAt(row, column);
        if (value != null) {
          if (value instanceof Number) {
            // Numbers go through the default locale's number format, so grouping and decimal marks
            // follow that locale.
            out.printf("%20s", abbreviate(DecimalFormat.getNumberInstance().format(value), 19));
          } else {
            out.printf("%20s", abbreviate(value.toString(), 19));
          }
        } else {
          out.printf("%20s", "(null)", 19);
        }
      }
      out.println();
    }
  }

  @GwtIncompatible
  @Override
  public void print(java.io.PrintStream out, String caption, boolean html) {
    if (!html) {
      if (caption != null) {
        out.println(caption);
      }

      int cols = getColumnCount();

      for (int i = 0; i < cols; i++) {
        String o = getColumnName(getColumnKey(i));
        String s;
        if (o != null) {
          s = o;
        } else {
          s = "n.a.";
        }
        out.printf("%20s", abbreviate(s, 19));
      }
      out.println();

      for (int row = 0; row < getRowCount(); row++) {
        for (int i = 0; i < cols; i++) {
          Object o = getValueAt(getRowKey(row), getColumnKey(i));
          String s;
          if (o != null) {
            s = o.toString();
          } else {
            s = "n.a.";
          }
          out.printf("%20s", abbreviate(s, 19));
        }
        out.println();
      }
    } else {
      out.println("<table style=\"width: auto; border-collapse: separate;\">");
      if (caption != null) {
        out.println("<caption>" + caption + "</caption>");
      }
      out.println("<tbody>");

      out.println("<tr>");
      final int cols = getColumnCount();
      // Column names
      for (int i = 0; i < cols; i++) {
        String o = getColumnName(getColumnKey(i));
        String s;
        if (o != null) {
          s = o;
        } else {
          s = "n.a.";
        }
        out.print("<th>");
        out.print(s);
        out.println("</th>");
      }
      out.println("</tr>");

      // Values
      for (int row = 0; row < getRowCount(); row++) {
        out.println("<tr>");
        for (int i = 0; i < cols; i++) {
          Object o = getValueAt(getRowKey(row), getColumnKey(i));
          String s;
          if (o != null) {
            s = o.toString();
          } else {
            s = "n.a.";
          }
          // Numeric cells are right-aligned in the HTML output.
          if (o instanceof Number) {
            out.print("<td align=\"right\">");
          } else {
            out.print("<td>");
          }
          out.print(s);
          out.println("</td>");
        }
        out.println("</tr>");
      }

      out.println("</tbody>");
      out.println("</table>");
    }
  }

  /**
   * Returns strings of at most maxWidth characters: a 26-character string with maxWidth 19 becomes
   * its first 16 characters plus "...", 19 in all, leaving one padding space in the 20-wide
   * fields. For a longer string, maxWidth must be at least 3 or substring throws.
   */
  private static String abbreviate(String str, int maxWidth) {
    if (str == null) {
      return null;
    }
    if (str.length() <= maxWidth) {
      return str;
    }
    return str.substring(0, maxWidth - 3) + "...";
  }

  /**
   * Reads every cell 100 times through column series and prints the elapsed wall-clock
   * milliseconds; the values read are discarded.
   */
  @Override
  public void benchmark() {
    long now = System.currentTimeMillis();
    for (int i = 0; i < 100; i++) {
      for (Column column : columns()) {
        Series series = getColumn(column);
        for (Row row : rows()) {
          series.get(row);
        }
      }
    }
    System.out.println("Benchmark: " + (System.currentTimeMillis() - now) + " ms");
  }

  @Override
  public MutableDataFrame<V, Column, V> reindexRows(Column column) {
    return reindexRows(true, column);
  }

  /**
   * The new row keys are the values of the given column, taken in current row order; when
   * keepColumn is false that column is also dropped from the column index.
   */
  @Override
  public MutableDataFrame<V, Column, V> reindexRows(final boolean keepColumn, final Column column) {
    return new ReIndexedDataFrame<>(this, new ReIndexedDataFrame.ReIndexRecipe<V, Column>() {

      @Override
      public UniqueIndex<V> buildRowIndex() {
        int r = 0;
        // The array is sized from getRowCount, so rows() must yield exactly that many keys.
        Object[] keys = new Object[getRowCount()];
        for (Row row : rows()) {
          keys[r++] = getValueAt(row, column);
        }
        DefaultUniqueIndex index = new DefaultUniqueIndex(keys);
        return index;
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        if (keepColumn) {
          return getColumnIndex();
        } else {
          return getColumnIndex().difference(new DefaultUniqueIndex<Column>(column));
        }
      }
    });
  }

  @Override
  public DataFrame<MultiKey, Column, V> reindexRows(Column... columns) {
    return reindexRows(true, columns);
  }

  /**
   * Works like the single-column form, but each row key is a MultiKey of the values in the given
   * columns, in the order listed.
   */
  @Override
  public DataFrame<MultiKey, Column, V> reindexRows(final boolean keepColumns, final Column... columns) {
    return new ReIndexedDataFrame<>(this, new ReIndexedDataFrame.ReIndexRecipe<MultiKey, Column>() {

      @Override
      public UniqueIndex<MultiKey> buildRowIndex() {
        int r = 0;
        MultiKey[] keys = new MultiKey[getRowCount()];
        for (Row row : rows()) {
          Object[] values = new Object[columns.length];
          int c = 0;
          for (Column column : columns) {
            values[c++] = getValueAt(row, column);
          }
          MultiKey key = new MultiKey(values);
          keys[r++] = key;
        }
        DefaultUniqueIndex<MultiKey> index = new DefaultUniqueIndex<MultiKey>(keys);
        return index;
      }

      @Override
      public UniqueIndex<Column> buildColumnIndex() {
        if (keepColumns) {
          return getColumnIndex();
        } else {
          return getColumnIndex().difference(new DefaultUniqueIndex<Column>(columns));
        }
      }
    });
  }

  /**
   * Listeners added here are held strongly until they are removed.
   */
  @Override
  public void addDataFrameListener(DataFrameListener<Row, Column> listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * Only a weak reference to the listener is kept, so registration does not keep it alive. The
   * wrapper removes itself on the first event after the listener is collected.
   */
  @Override
  public void addWeakDataFrameListener(DataFrameListener<Row, Column> listener) {
    synchronized (listeners) {
      listeners.add(new WeakDataFrameListener<Row, Column>(listener));
    }
  }

  /**
   * A weak wrapper passed in, as WeakDataFrameListener.dataFrameChanged does, is removed by
   * identity. Any other listener is compared with strong entries and with the referents of weak
   * entries.
   */
  @Override
  public void removeDataFrameListener(DataFrameListener<Row, Column> listener) {
    synchronized (listeners) {
      // Weak listeners remove themselves, therefore we use an assert here
      //noinspection unchecked
      if (listener instanceof WeakDataFrameListener) {
        boolean removed = listeners.remove(listener);
        // This check only runs when assertions are enabled.
        assert removed : listener;
      } else {
        DataFrameListener<Row, Column> toRemove = null;
        for (DataFrameListener<Row, Column> dataFrameListener : listeners) {
          DataFrameListener<Row, Column> comparable;
          if (dataFrameListener instanceof WeakDataFrameListener) {
            comparable = (DataFrameListener<Row, Column>) ((WeakDataFrameListener) dataFrameListener).getReference();
          } else {
            comparable = dataFrameListener;
          }
          // The loop does not stop at a match, so if the listener was registered more than once,
          // the last matching entry is removed; only one entry goes per call.
          if (listener.equals(comparable)) {
            toRemove = dataFrameListener;
          }
        }
        if (toRemove != null) {
          boolean removed = listeners.remove(toRemove);
          assert removed : listener;
        }
      }
    }
  }

  @Override
  public void removeDataFrameListeners() {
    synchronized (listeners) {
      listeners.clear();
    }
  }

  /**
   * The statistics cache is cleared before listeners run, so a listener that calls getStatistics
   * gets values recomputed from the changed data.
   */
  protected void notifyDataFrameChanged(DataFrameEvent<Row, Column> event) {
    statisticsMap.clear();
    // Iterates the list's snapshot without the lock; listeners added or removed during the loop do
    // not affect this round.
    for (DataFrameListener<Row, Column> listener : listeners) {
      listener.dataFrameChanged(event);
    }
  }

  /**
   * A non-static inner class, so it can unregister itself from the enclosing frame through
   * removeDataFrameListener.
   */
  private class WeakDataFrameListener<R, K> implements DataFrameListener<R, K> {
    private final WeakReference<DataFrameListener<R, K>> l_ref;

    public WeakDataFrameListener(DataFrameListener<R, K> listener) {
      l_ref = new WeakReference<DataFrameListener<R, K>>(listener);
    }

    @Override
    public void dataFrameChanged(DataFrameEvent event) {
      DataFrameListener<R, K> l = getReference();
      if (l != null) {
        l.dataFrameChanged(event);
      } else {
        // The referent has been collected; removing this wrapper keeps dead entries from piling up
        // and being visited on every later event.
        removeDataFrameListener((DataFrameListener) this);
      }
    }

    public DataFrameListener<R, K> getReference() {
      return l_ref.get();
    }
  }

  /**
   * A live view of one column: every read goes through getValueAt and the row index, so it follows
   * the frame's current data rather than holding a copy.
   */
  public class ColumnSeries extends AbstractSeries<Row, V> {
    private Column column;

    /**
     * The constructor is private, so instances come only from getColumn; the column key must be
     * non-null.
     */
    private ColumnSeries(Column column) {
      assert column != null;

      this.column = column;
    }

    @Override
    public Object getName() {
      return column;
    }

    @Override
    public Class getType() {
      // The type is whatever the frame reports for this column.
      return getColumnClass(column);
    }

    @Override
    public V get(Row key) {
      return getValueAt(key, column);
    }

    @Override
    public Row getKey(int i) {
      return (Row) getRowIndex().getKey(i);
    }

    @Override
    public int size() {
      return getRowIndex().getSize();
    }

    @Override
    public int getAddress(Row key) {
      return getRowAddress(key);
    }

    @Override
    public Iterable<Row> keys() {
      return getRowIndex().keys();
    }

    @Override
    public <L> Series<L, V> reindex(L... keys) {
      return null;
    }

    @Override
    public Series<Row, V> head(int count) {
      return null;
    }

    @Override
    public Series<Row, V> tail(int count) {
      return null;
    }
  }

}
