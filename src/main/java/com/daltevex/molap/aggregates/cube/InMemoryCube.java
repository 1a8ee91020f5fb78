package com.daltevex.molap.aggregates.cube;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.aggregation.CountAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctWithNullAggregation;
import com.daltevex.molap.aggregates.aggregation.MaxAggregation;
import com.daltevex.molap.aggregates.aggregation.MeanAggregation;
import com.daltevex.molap.aggregates.aggregation.MinAggregation;
import com.daltevex.molap.aggregates.aggregation.StdDevAggregation;
import com.daltevex.molap.aggregates.aggregation.SumAggregation;
import com.daltevex.molap.aggregates.aggregation.VarianceAggregation;
import com.daltevex.molap.aggregates.cuboid.ApexCuboid;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.aggregates.cuboid.DrilledCuboid;
import com.daltevex.molap.aggregates.query.CuboidQuery;
import com.daltevex.molap.aggregates.query.Query;
import com.daltevex.molap.aggregates.query.Structure;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;

import gnu.trove.map.hash.THashMap;

import java.util.Map;

/**
 * <p>
 *   A {@link Cube} implementation that keeps all data in memory
 *  using Java collections.
 * </p>
 * <p>
 * The cube is initially empty. Cuboids get created when requested.
 * However, there never is more than one version of a cuboid.
 * </p>
 */
public class InMemoryCube implements Cube {

  /**
   * Not read anywhere in this class.
   */
  public static final boolean UNIQUE_CUBOID = false;
  private final DataFrame dataFrame;
  private final ApexCuboid apex;
  private final Dimensions root;
  private final Dice dice;
  private final Structure structure;
  /**
   * At most one cuboid exists per distinct (dimensions, dice, structure) key. The apex is stored
   * under the root key, so every lookup chain ends there.
   */
  private final Map<DimensionsDiceStructure, Cuboid> cuboids = new THashMap<DimensionsDiceStructure, Cuboid>();
  /**
   * Maps a parent to its most recently drilled child. A put for the same parent replaces the
   * earlier entry, so only the last child created under a parent can be found here.
   */
  private final Map<Cuboid, Cuboid> child = new THashMap<Cuboid, Cuboid>();

  public InMemoryCube(final DataFrame dataFrame) {
    this.dataFrame = dataFrame;
    this.root = Dimensions.create();
    this.dice = Dice.create();
    this.structure = Structure.create();
    this.apex = new ApexCuboid(this, root);
    // Registering the apex under the root key is what stops the recursion in getCuboid.
    cuboids.put(new DimensionsDiceStructure(root, dice, structure), apex);
    // Field initializers run before the constructor body, so listener is already assigned here.
    // Keeping it in a field keeps it reachable for as long as the cube is.
    dataFrame.addWeakDataFrameListener(listener);
  }

  private final DataFrameListener listener = new DataFrameListener() {
    @Override
    public void dataFrameChanged(final DataFrameEvent event) {
      // Every change to the data frame marks all cached cuboids dirty. None are removed, so
      // existing cuboid instances stay valid and are reused.
      for (final Cuboid cuboid : cuboids.values()) {
        cuboid.setDirty(true);
      }
    }
  };

  @Override
  public DataFrame getDataFrame() {
    return dataFrame;
  }

  @Override
  public Cuboid getApexCuboid() {
    return apex;
  }

  @Override
  public Group getRootGroup() {
    return apex.getGroup();
  }

  @Override
  public Dimensions getRoot() {
    return root;
  }

  @Override
  public Dice getDice() {
    return dice;
  }

  @Override
  public Structure getStructure() {
    return structure;
  }

  @Override
  public Cuboid getCuboid(final Dimensions dimensions, final Dice dice, final Structure structure) {
    // All three paths must have the same depth, because each is drilled up one level together.
    // This check only runs when assertions are enabled.
    assert dimensions.path.length == dice.path.length && dice.path.length == structure.getPath().length : dimensions + ", " + dice + ", " + structure;

    final DimensionsDiceStructure key = new DimensionsDiceStructure(dimensions, dice, structure);
    // A missing cuboid is built on top of its parent, which is found by drilling all three paths
    // up one level. The call recurses until a cached key is reached, at worst the root. For
    // example, asking for a depth-2 key with only the apex cached creates the depth-1 cuboid
    // first, then the depth-2 one.
    if (!cuboids.containsKey(key)) {
      final Dimensions drillUp = dimensions.drillUp();
      final Dice diceUp = dice.drillUp();
      final Structure structureUp = structure.drillUp();

      final Cuboid parentCuboid = getCuboid(drillUp, diceUp, structureUp);
      final DrilledCuboid cuboid = new DrilledCuboid(this, parentCuboid, dimensions, dice, structure);
      cuboids.put(key, cuboid);
      // A diced cuboid holds only some of the parent's rows, so the parent must not sum its
      // statistics from it.
      if (dice.getLast() == null) {
        child.put(parentCuboid, cuboid);
      }

      return cuboid;
    } else {
      return cuboids.get(key);
    }
  }

  @Override
  public Cuboid getChildCuboid(final Cuboid cuboid) {
    return child.get(cuboid);
  }
  
  @Override
  public Query query(final Aggregation... aggregations) {
    // Every query starts at the apex, whatever cuboids are already cached.
    return new CuboidQuery(getApexCuboid(), aggregations);
  }

  /**
   * Sums up the values.
   *
   * @param name name of the column
   * @return sum aggregation
   */
  @Override
  public SumAggregation getSum(final String name) {
    // The column is looked up by name on each call, and a new aggregation is returned every time;
    // nothing is cached. The same holds for the other aggregation getters.
    return new SumAggregation(getDataFrame().getColumn(name));
  }

  /**
   * Sums up the values.
   *
   * @param name name of the column
   * @param filter row filters
   * @return sum aggregation
   */
  @Override
  public SumAggregation getSum(final String name, final DistributiveStatistics.RowFilter filter) {
    return new SumAggregation(getDataFrame().getColumn(name), filter);
  }

  /**
   * Counts the values including undefined values.
   *
   * @param name name of the column
   * @return count aggregation
   */
  @Override
  public CountAggregation getCount(final String name) {
    return new CountAggregation(getDataFrame().getColumn(name));
  }

  /**
   * Computes the minimum of the values.
   *
   * @param name name of the column
   * @return min aggregation
   */
  @Override
  public MinAggregation getMin(final String name) {
    return new MinAggregation(getDataFrame().getColumn(name));
  }

  /**
   * Computes the maximum of the values.
   *
   * @param name name of the column
   * @return max aggregation
   */
  @Override
  public MaxAggregation getMax(final String name) {
    return new MaxAggregation(getDataFrame().getColumn(name));
  }

  /**
   * Computes the mean of the values.
   *
   * @param name name of the column
   * @return mean aggregation
   */
  @Override
  public MeanAggregation getMean(final String name) {
    return new MeanAggregation(getDataFrame().getColumn(name));
  }

  /**
   * Computes the variance of the values.
   *
   * @param name name of the column
   * @return variance aggregation
   */
  @Override
  public VarianceAggregation getVariance(final String name) {
    return new VarianceAggregation(getDataFrame().getColumn(name));
  }

  @Override
  public VarianceAggregation getVariance(final String name, final String population) {
    // The second named column is passed as the population column of the variance.
    return new VarianceAggregation(getDataFrame().getColumn(name), getDataFrame().getColumn(population));
  }

  @Override
  public StdDevAggregation getStdDev(final String name) {
    return new StdDevAggregation(getDataFrame().getColumn(name));
  }

  @Override
  public CountDistinctAggregation getCountDistinct(final String name) {
    return new CountDistinctAggregation(getDataFrame().getColumn(name));
  }

  @Override
  public CountDistinctWithNullAggregation getCountDistinctWithNull(final String name) {
    return new CountDistinctWithNullAggregation(getDataFrame().getColumn(name));
  }
  
  /**
   * Cache key for cuboids. Lookups only hit if Dimensions, Dice and Structure implement equals and
   * hashCode consistently.
   */
  private static class DimensionsDiceStructure {

    private final Dimensions dimensions;
    private final Dice dice;
    private final Structure structure;

    private DimensionsDiceStructure(final Dimensions dimensions, final Dice dice, final Structure structure) {
      this.dimensions = dimensions;
      this.dice = dice;
      this.structure = structure;
    }

    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final DimensionsDiceStructure that = (DimensionsDiceStructure) o;

      if (!dice.equals(that.dice)) return false;
      if (!dimensions.equals(that.dimensions)) return false;
      if (!structure.equals(that.structure)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result;
      result = dimensions.hashCode();
      // The 31 multiplier makes the hash depend on field order, so swapping equal-hashed parts
      // gives different keys.
      result = 31 * result + dice.hashCode();
      result = 31 * result + structure.hashCode();
      return result;
    }

    @Override
    public String toString() {
      return "DimensionsDiceStructure{" +
        "dimensions=" + dimensions +
        ", dice=" + dice +
        ", structure=" + structure +
        '}';
    }
  }

  @Override
  public String toString() {
    return "InMemoryCube{" +
      "cuboids=" + cuboids.keySet() +
      '}';
  }

  /**
   * Only prints the version header and does no cube work.
   */
  public static void main(String[] args) {
        // Print header. -----------------------------------------------------
        printUsage(ApplicationModelFactory.MOLAP_V1);
    }

    /**
     * Prints a message to {@link System#out} with some basic data concerning
     * the current version of the application and the copyright note.
     *
     * @param applicationModel the application whose name, version and copyright are printed.
     */
    public static void printUsage(final ApplicationModel applicationModel) {
        // The separator is always CRLF regardless of platform, while println adds the platform
        // separator after the message.
        final String lSep = "\r\n";
        final StringBuffer msg = new StringBuffer();

        msg.append(lSep);
        msg.append("------------------------------------------------------------------------ ").append(lSep);
        msg.append(applicationModel.getName()).append(" v. ").append(applicationModel.getVersion()).append(lSep);
        msg.append("Copyright (c) ").append(applicationModel.getCopyright()).append(" Example Software Ltd. All rights reserved.").append(lSep);
        msg.append("------------------------------------------------------------------------ ").append(lSep).append(lSep);
        System.out.println(msg.toString());
    }
}
