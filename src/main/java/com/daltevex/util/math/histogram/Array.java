package com.daltevex.util.math.histogram;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Utility methods for arrays
 */
public class Array {

  /* The class should not be instantiated */
  private Array() {
  }

  /**
   * Returns the values at a certain plane of the original float array
   * The resulting float array has a length of the first dimension of the original array.
   */
  public static float[] crossSubArray(float[][] original, int plane) {
    float[] crossSubArray = new float[original.length];
    for (int i = 0; i < crossSubArray.length; i++) {
      // Every row must have more than plane elements.
      crossSubArray[i] = original[i][plane];
    }
    return crossSubArray;
  }

  /**
   * Returns a vector of |<i>to</i> - <i>from</i>|+1 integers from <i>from</i> to <i>to</i> in increasing/decreasing order.
   *
   * @param from first integer
   * @param to   last value
   * @return integer vector
   */
  public static int[] intList(int from, int to) {
    int[] list = new int[Math.abs(to - from) + 1];
    // Counts down when to < from: intList(3, 0) gives {3, 2, 1, 0}. Equal bounds give one element.
    int dir = (to <= from) ? -1 : 1;
    for (int i = 0; i < list.length; i++) {
      list[i] = from + i * dir;
    }
    return list;
  }

  /**
   * Constructs a copy.
   *
   * @param a model int array
   */
  public static int[] duplicate(int[] a) {
    int[] b = new int[a.length];
    System.arraycopy(a, 0, b, 0, b.length);
    return b;
  }

  /**
   * Constructs a copy.
   *
   * @param a model float array
   */
  public static float[] duplicate(float[] a) {
    float[] b = new float[a.length];
    System.arraycopy(a, 0, b, 0, b.length);
    return b;
  }

  /**
   * Constructs a copy.
   *
   * @param a model float array
   */
  public static float[][] duplicate(float[][] a) {
    float[][] b = new float[a.length][];
    for (int i = 0; i < a.length; i++) {
      // Each row is copied separately, so the result shares no rows with a, and ragged rows keep
      // their own lengths.
      b[i] = new float[a[i].length];
      System.arraycopy(a[i], 0, b[i], 0, a[i].length);
    }
    return b;
  }

  /**
   * Constructs a copy.
   *
   * @param a model boolean array
   */
  public static boolean[][] duplicate(boolean[][] a) {
    boolean[][] b = new boolean[a.length][];
    for (int i = 0; i < a.length; i++) {
      b[i] = new boolean[a[i].length];
      System.arraycopy(a[i], 0, b[i], 0, a[i].length);
    }
    return b;
  }

  /**
   * Creates a vector of positive float values. The specified values are assumed to be preferrably positive. Hence,
   * only negative values are mapped to positive values.
   */
  public static float[] abs(float[] vector) {
    final float[] dataPositive = new float[vector.length];

    for (int i = 0; i < vector.length; i++) {
      // Math.abs also turns -0.0 into 0.0 and leaves NaN as NaN.
      dataPositive[i] = Math.abs(vector[i]);
    }
    return dataPositive;
  }

  /**
   * Creates a list of equally distributed numbers in a certain range
   *
   * @param begin      the first value
   * @param end        the last value
   * @param partitions the number of values
   * @return An array containing <code>partitions</code> values from <code>begin</code> to <code>end</code>.
   */
  public static float[] interpolate(float begin, float end, int partitions) {
    if (partitions <= 0) {
      return new float[0];
    } else {
      if (partitions == 1) {
        // A single partition yields the midpoint, not begin.
        return new float[]{(begin + end) / 2};
      } else {
        float[] a = new float[partitions];
        a[0] = begin;
        // Each value adds step to the previous one, so the last may differ from end by rounding.
        // Example: 0 to 1 with 5 partitions gives step 0.25 and {0, 0.25, 0.5, 0.75, 1}.
        final float step = (end - begin) / (a.length - 1);
        for (int i = 1; i < a.length; i++) {
          a[i] = a[i - 1] + step;
        }
        return a;
      }
    }
  }

  /**
   * Returns an array containing a subset of the original array.
   */
  public static float[][] extract(float[][] arr, int[] indices) {
    float[][] subArr = new float[indices.length][];
    for (int i = 0; i < subArr.length; i++) {
      // Rows are shared, not copied, so writes through the result change the original. Repeated
      // indices give the same row object more than once.
      subArr[i] = arr[indices[i]];
    }
    return subArr;
  }

  public static int[] extract(int[][] matrix, int[] rowsIndices, int col) {
    int[] vector = new int[rowsIndices.length];
    for (int i = 0; i < vector.length; i++) {
      vector[i] = matrix[rowsIndices[i]][col];
    }
    return vector;
  }

  public static float[] extract(float[][] matrix, int[] rowsIndices, int col) {
    float[] vector = new float[rowsIndices.length];
    for (int i = 0; i < vector.length; i++) {
      vector[i] = matrix[rowsIndices[i]][col];
    }
    return vector;
  }

  /**
   * Returns an array containing a subset of the original array.
   */
  public static int[][] extract(int[][] arr, int[] indices) {
    int[][] subArr = new int[indices.length][];
    for (int i = 0; i < subArr.length; i++) {
      subArr[i] = arr[indices[i]];
    }
    return subArr;
  }

  /**
   * Returns an array containing a subset of the original array.
   */
  public static boolean[][] extract(boolean[][] arr, int[] indices) {
    boolean[][] subArr = new boolean[indices.length][];
    for (int i = 0; i < subArr.length; i++) {
      subArr[i] = arr[indices[i]];
    }
    return subArr;
  }

  /**
   * Returns an array containing the elements of the original array at the specifies locations.
   */
  public static float[] extract(float[] vector, int[] indices) {
    float[] subVector = new float[indices.length];
    for (int i = 0; i < subVector.length; i++) {
      subVector[i] = vector[indices[i]];
    }
    return subVector;
  }

  /**
   * Returns an array containing the elements of the original array at the specifies locations.
   */
  public static boolean[] extract(boolean[] vector, int[] indices) {
    boolean[] subVector = new boolean[indices.length];
    for (int i = 0; i < subVector.length; i++) {
      subVector[i] = vector[indices[i]];
    }
    return subVector;
  }

  /**
   * Returns an array containing the elements of the original array at the specifies locations.
   */
  public static String[] extract(String[] vector, int[] indices) {
    String[] subVector = new String[indices.length];
    for (int i = 0; i < subVector.length; i++) {
      subVector[i] = vector[indices[i]];
    }
    return subVector;
  }

  /**
   * Returns an array containing the elements of the original array at the specifies locations.
   */
  public static double[] extract(double[] vector, int[] indices) {
    double[] subVector = new double[indices.length];
    for (int i = 0; i < subVector.length; i++) {
      subVector[i] = vector[indices[i]];
    }
    return subVector;
  }

  /**
   * Returns an array containing the elements in a column.
   */
  public static int[] extractColumn(int[][] matrix, int col) {
    int[] vector = new int[matrix.length];
    for (int i = 0; i < vector.length; i++) {
      vector[i] = matrix[i][col];
    }
    return vector;
  }

  /**
   * Returns an array containing the elements in a column.
   */
  public static float[] extractColumn(float[][] matrix, int col) {
    float[] vector = new float[matrix.length];
    for (int i = 0; i < vector.length; i++) {
      vector[i] = matrix[i][col];
    }
    return vector;
  }

  /**
   * Returns an array containing a subset of the columns of the original array.
   */
  public static float[][] extractColumns(float[][] arr, int[] indices) {
    float[][] subArr = new float[arr.length][];
    for (int i = 0; i < subArr.length; i++) {
      subArr[i] = extract(arr[i], indices);
    }
    return subArr;
  }

  /**
   * Returns an array containing a subset of the columns of the original array.
   */
  public static double[][] extractColumns(double[][] arr, int[] indices) {
    double[][] subArr = new double[arr.length][];
    for (int i = 0; i < subArr.length; i++) {
      subArr[i] = extract(arr[i], indices);
    }
    return subArr;
  }

  /**
   * Returns an array containing a subset of the columns of the original array.
   */
  public static boolean[][] extractColumns(boolean[][] arr, int[] indices) {
    boolean[][] subArr = new boolean[arr.length][];
    for (int i = 0; i < subArr.length; i++) {
      subArr[i] = extract(arr[i], indices);
    }
    return subArr;
  }

  /**
   * Returns an array containing the valid elements.
   */
  public static float[] extractValids(float[] vector) {
    // Counting first sizes the result exactly, so the second pass fills it without trimming.
    int n = 0;
    for (int i = 0; i < vector.length; i++) {
      if (!Float.isNaN(vector[i])) {
        n++;
      }
    }

    float[] subVector = new float[n];

    int j = 0;
    for (int i = 0; i < vector.length; i++) {
      if (!Float.isNaN(vector[i])) {
        subVector[j++] = vector[i];
      }
    }
    return subVector;
  }

  /**
   * Returns an array containing the elements of the original array at the specifies locations.
   */
  public static int[] extract(int[] vector, int[] indices) {
    int[] subVector = new int[indices.length];
    for (int i = 0; i < subVector.length; i++) {
      subVector[i] = vector[indices[i]];
    }
    return subVector;
  }

  /**
   * Returns an array containing the length of each sub-array.
   */
  public static int[] lengths(float[][] vector) {
    int[] array = new int[vector.length];
    for (int i = 0; i < vector.length; i++) {
      array[i] = vector[i].length;
    }
    return array;
  }

  /**
   * Returns an array containing the length of each sub-array.
   */
  public static int[] lengths(int[][] vector) {
    int[] array = new int[vector.length];
    for (int i = 0; i < vector.length; i++) {
      array[i] = vector[i].length;
    }
    return array;
  }

  /**
   * Concatenate two arrays of floats.
   */
  public static float[] concatenate(float[] vector1, float[] vector2) {
    float[] newVector = new float[vector1.length + vector2.length];

    System.arraycopy(vector1, 0, newVector, 0, vector1.length);
    System.arraycopy(vector2, 0, newVector, vector1.length, vector2.length);

    return newVector;
  }

  /**
   * Concatenate two arrays of doubles.
   */
  public static double[] concatenate(double[] vector1, double[] vector2) {
    double[] newVector = new double[vector1.length + vector2.length];

    System.arraycopy(vector1, 0, newVector, 0, vector1.length);
    System.arraycopy(vector2, 0, newVector, vector1.length, vector2.length);

    return newVector;
  }

  /**
   * Concatenate arrays of floats.
   */
  public static float[] concatenate(float[][] vectors) {
    int length = 0;
    for (int i = 0; i < vectors.length; i++) {
      length += vectors[i].length;
    }

    float[] newVector = new float[length];
    int position = 0;
    for (int i = 0; i < vectors.length; i++) {
      System.arraycopy(vectors[i], 0, newVector, position, vectors[i].length);
      position += vectors[i].length;
    }

    return newVector;
  }

  /**
   * Concatenate arrays of integers.
   */
  public static int[] concatenate(int[][] vectors) {
    int length = 0;
    for (int i = 0; i < vectors.length; i++) {
      length += vectors[i].length;
    }

    int[] newVector = new int[length];
    int position = 0;
    for (int i = 0; i < vectors.length; i++) {
      System.arraycopy(vectors[i], 0, newVector, position, vectors[i].length);
      position += vectors[i].length;
    }

    return newVector;
  }

  /**
   * Concatenate two arrays of integers.
   */
  public static int[] concatenate(int[] vector1, int[] vector2) {
    int[] newVector = new int[vector1.length + vector2.length];

    System.arraycopy(vector1, 0, newVector, 0, vector1.length);
    System.arraycopy(vector2, 0, newVector, vector1.length, vector2.length);

    return newVector;
  }

  /**
   * Appends an integer at the end of an array of integers.
   */
  public static int[] concatenate(int[] vector, int index) {
    int[] newVector = new int[vector.length + 1];

    System.arraycopy(vector, 0, newVector, 0, vector.length);
    newVector[vector.length] = index;

    return newVector;
  }

  /**
   * Concatenate two arrays of Objects.
   */
  public static Object[] concatenate(Object[] arr1, Object[] arr2) {
    // The result's runtime type is the common superclass of both component types. Integer[] plus
    // Double[] gives a Number[], and both copies store only elements assignable to it.
    Class<?> componentType = getMostSpecificCommonClass(arr1.getClass().getComponentType(), arr2.getClass()
        .getComponentType());

    Object newVector[] = (Object[]) java.lang.reflect.Array
        .newInstance(componentType, arr1.length + arr2.length);

    System.arraycopy(arr1, 0, newVector, 0, arr1.length);
    System.arraycopy(arr2, 0, newVector, arr1.length, arr2.length);

    return newVector;
  }

  /**
   * Determines the most specific class two Java classes have in common.
   *
   * @param class1 One class.
   * @param class2 The other class.
   * @return The first class found, walking up both inheritance hierarchies in step, that is assignable from the other.
   */
  public static Class<?> getMostSpecificCommonClass(Class<?> class1, Class<?> class2) {
    // Both hierarchies are climbed one level per iteration, checking assignability both ways at
    // each step. Integer and Double meet at Number. ArrayList and Integer stop at the third step,
    // where Object is assignable from AbstractCollection. The walk relies on getSuperclass, which
    // returns null for interfaces and primitive types, so both arguments are expected to be
    // ordinary classes.
    Class<?> currentClass = class1;
    Class<?> currentOtherClass = class2;

    while (!currentClass.equals(currentOtherClass)) {
      if (currentClass.isAssignableFrom(currentOtherClass)) {
        return currentClass;
      }
      if (currentOtherClass.isAssignableFrom(currentClass)) {
        return currentOtherClass;
      }

      currentClass = currentClass.getSuperclass();
      currentOtherClass = currentOtherClass.getSuperclass();
    }

    // Reached when both sides arrive at the same class in the same step; for two classes that is
    // Object at the latest.
    return currentClass;
  }

  /**
   * Returns an array of indices of the valid (non-NaN) elements in a vector.
   */
  public static int[] findValids(float[] vector) {
    int[] indices = new int[vector.length];
    int len = 0;
    for (int i = 0; i < vector.length; i++) {
      if (!Float.isNaN(vector[i])) {
        indices[len++] = i;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of indices of the positive elements in a vector.
   */
  public static int[] findPositives(float[] vector) {
    int[] indices = new int[vector.length];
    int len = 0;
    for (int i = 0; i < vector.length; i++) {
      if (vector[i] > 0) {
        indices[len++] = i;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of indices of the negative elements in a vector.
   */
  public static int[] findNegatives(float[] vector) {
    int[] indices = new int[vector.length];
    int len = 0;
    for (int i = 0; i < vector.length; i++) {
      if (vector[i] < 0) {
        indices[len++] = i;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of indices of the invalid (NaN) elements in a vector.
   */
  public static int[] findInvalids(float[] vector) {
    int[] indices = new int[vector.length];
    int len = 0;
    for (int i = 0; i < vector.length; i++) {
      if (Float.isNaN(vector[i])) {
        indices[len++] = i;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of indices of the valid (non-NaN) pairs of elements in two vectors, or an empty array if
   * there are fewer than <i>gap</i> of them.
   */
  public static int[] findValids(float[] x, float[] y, int gap) {
    int[] indices = new int[x.length];
    int len = 0;
    for (int i = 0; i < x.length; i++) {
      if (!Float.isNaN(x[i]) && !Float.isNaN(y[i])) {
        indices[len++] = i;
      }
    }
    // Fewer than gap valid pairs yields an empty array rather than a partial list. y must be at
    // least as long as x.
    if (len >= gap) {
      return trim(indices, len);
    } else {
      return new int[0];
    }
  }

  /**
   * Returns an array of indices of the valid (non-NaN) elements in a vector.
   */
  public static int[] findValids(float[] vector, int gap) {
    int[] indices = new int[vector.length];
    int len = 0;
    for (int i = 0; i < vector.length; i++) {
      if (!Float.isNaN(vector[i])) {
        indices[len++] = i;
      }
    }
    if (len >= gap) {
      return trim(indices, len);
    } else {
      return new int[0];
    }
  }

  /**
   * Returns an array of indices of the valid (non-NaN) pairs of elements in two vectors.
   */
  public static int[] findValids(float[] x, float[] y) {
    int[] indices = new int[x.length];
    int len = 0;
    for (int i = 0; i < x.length; i++) {
      if (!Float.isNaN(x[i]) && !Float.isNaN(y[i])) {
        indices[len++] = i;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of row indices of a matrix containing at least <i>gap</i> non-NaN values.
   */
  public static int[] findValids(float[][] matrix, int gap) {
    int[] indices = new int[matrix.length];
    int len = 0;
    for (int i = 0; i < matrix.length; i++) {
      int count = 0;
      for (int j = 0; j < matrix[i].length; j++) {
        if (!Float.isNaN(matrix[i][j])) {
          count++;
        }
      }
      if (count >= gap) {
        indices[len++] = i;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of column indices of a matrix containing at least <i>gap</i> non-NaN values.
   */
  public static int[] findColumnValids(float[][] matrix, int gap) {
    // The column count comes from the first row, so the matrix must be non-empty and every row at
    // least that long.
    int[] indices = new int[matrix[0].length];
    int len = 0;
    for (int j = 0; j < matrix[0].length; j++) {
      int count = 0;
      for (int i = 0; i < matrix.length; i++) {
        if (!Float.isNaN(matrix[i][j])) {
          count++;
        }
      }
      if (count >= gap) {
        indices[len++] = j;
      }
    }
    return trim(indices, len);
  }

  /**
   * Returns an array of indices of the valid (non-NaN) elements in a vector.
   */
  public static int[] findValids(float[] vector, int start, int len) {
    // Clamped so the scan stops at the end of the vector. start must lie in [0, vector.length],
    // otherwise the array size goes negative.
    len = Math.min(len, vector.length - start);
    int[] indices = new int[len];
    int index = 0;
    for (int i = start; i < start + len; i++) {
      if (!Float.isNaN(vector[i])) {
        indices[index++] = i;
      }
    }
    return trim(indices, index);
  }

  /**
   * Returns the intersection of two arrays.
   *
   * @param arr1 an array of elements
   * @param arr2 another array of elements
   * @return An array containing the elements which are contained in both <code>arr1</code> and <code>arr2</code>.
   */
  public static int[] intersect(int[] arr1, int[] arr2) {
    if (arr2.length == 0 || arr1.length == 0) {
      return new int[0];
    }

    // The longer array is sorted and searched while the shorter one is scanned. The result
    // therefore follows the scanned array's order and repeats its duplicates. Example: {5, 2, 9,
    // 2} and {2, 2, 5} give {2, 2, 5}.
    if (arr1.length < arr2.length) {
      int[] arr = arr1;
      arr1 = arr2;
      arr2 = arr;
    }

    // Sorting a clone leaves the caller's array in its original order.
    final int[] sorted1 = (int[]) arr1.clone();
    Arrays.sort(sorted1);

    final int[] intersection = new int[arr2.length];
    int len = 0;

    for (int i = 0; i < arr2.length; i++) {
      if (Arrays.binarySearch(sorted1, arr2[i]) >= 0) {
        intersection[len++] = arr2[i];
      }
    }

    return trim(intersection, len);
  }

  public static String[] trim(final String[] strings, final int len) {
    if (strings.length == len) {
      return strings;
    }
    final String[] s = new String[len];
    System.arraycopy(strings, 0, s, 0, len);
    return s;
  }

  /**
   * Returns the same array when it already has length len, otherwise a new prefix copy. A len
   * larger than the array makes arraycopy throw. Callers cannot assume a fresh array.
   */
  public static int[] trim(final int[] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final int[] v = new int[len];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static byte[] trim(final byte[] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final byte[] v = new byte[len];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static float[] trim(final float[] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final float[] v = new float[len];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static double[] trim(final double[] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final double[] v = new double[len];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static boolean[] trim(final boolean[] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final boolean[] v = new boolean[len];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static Object[] trim(final Object[] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    // The copy keeps the runtime component type of the input, so a String[] stays a String[].
    final Object[] v = (Object[]) java.lang.reflect.Array.newInstance(vector.getClass().getComponentType(), len);
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static float[] trim(float[] data, int length, boolean noInvalids) {
    float[] a;
    if (noInvalids) {
      int len = 0;
      for (int i = 0; i < length; i++) {
        // Both NaN and the infinities are dropped, and only the first length entries are scanned.
        if (!Float.isNaN(data[i]) && !Float.isInfinite(data[i])) {
          len++;
        }
      }
      a = new float[len];
      int j = 0;
      for (int i = 0; i < length; i++) {
        if (!Float.isNaN(data[i]) && !Float.isInfinite(data[i])) {
          a[j++] = data[i];
        }
      }
    } else {
      // Without filtering this is the plain prefix trim, which may return data itself.
      a = trim(data, length);
    }

    return a;
  }

  public static boolean[][] trim(final boolean[][] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final boolean[][] v = new boolean[len][];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  /**
   * Only the outer array is copied; the rows are shared with the input.
   */
  public static float[][] trim(final float[][] vector, final int len) {
    if (vector.length == len) {
      return vector;
    }
    final float[][] v = new float[len][];
    System.arraycopy(vector, 0, v, 0, len);
    return v;
  }

  public static float[] intsToFloats(final int[] ints) {
    final float[] floats = new float[ints.length];
    for (int i = 0; i < ints.length; i++) {
      // Ints above 2^24 in magnitude may not be exact as float; 16777217 becomes 16777216.
      floats[i] = ints[i];
    }
    return floats;
  }

  public static float[][] intsToFloats(final int[][] ints) {
    final float[][] floats = new float[ints.length][];
    for (int i = 0; i < floats.length; i++) {
      floats[i] = Array.intsToFloats(ints[i]);
    }
    return floats;
  }

  public static byte[][] floatToBytes(float[][] values) {
    int rows = values.length;
    // The width comes from the first row, so the outer array must be non-empty and every row at
    // least that long.
    int columns = values[0].length;

    byte[][] vByte = new byte[rows][columns];
    for (int b = 0; b < rows; b++) {
      for (int i = 0; i < columns; i++) {
        // Narrowing goes float to int, then int to byte. Fractions are truncated toward zero and
        // only the low 8 bits remain: 2.7 becomes 2, 300 becomes 44, and NaN becomes 0.
        vByte[b][i] = (byte) values[b][i];
      }
    }
    return vByte;
  }

  public static float[][] bytesToFloats(byte[][] values) {
    int rows = values.length;
    int columns = values[0].length;

    float[][] vFloats = new float[rows][columns];
    for (int b = 0; b < rows; b++) {
      for (int i = 0; i < columns; i++) {
        vFloats[b][i] = (float) values[b][i];
      }
    }
    return vFloats;
  }


  public static double[][] floatsToDoubles(float[][] values) {
    int rows = values.length;
    int columns = values[0].length;

    double[][] vDouble = new double[rows][columns];
    for (int b = 0; b < rows; b++) {
      for (int i = 0; i < columns; i++) {
        vDouble[b][i] = values[b][i];
      }
    }
    return vDouble;
  }

  public static double[][] bytesToDoubles(byte[][] values) {
    int rows = values.length;
    int columns = values[0].length;

    double[][] vDouble = new double[rows][columns];
    for (int b = 0; b < rows; b++) {
      for (int i = 0; i < columns; i++) {
        vDouble[b][i] = values[b][i];
      }
    }
    return vDouble;
  }

  /**
   * Removes the not unique entries and sorts the array.
   * Example:  unique( [1 2 7  2  1] ) = [1 2 7]
   *
   * @param a the array
   * @return the unique entries of the array in sorted order
   */
  public static int[] unique(int[] a) {
    // Arrays shorter than 2 are returned as the same instance, not a copy. Longer inputs are
    // cloned first, so the caller's array is never sorted in place.
    if (a.length < 2) {
      return a;
    }

    a = (int[]) a.clone();
    Arrays.sort(a);

    int len = 1;
    int last = a[0];
    // After sorting, duplicates are adjacent, so comparing with the last kept value is enough.
    // Kept values are compacted to the front of the clone.
    for (int i = 1; i < a.length; i++) {
      if (last != a[i]) {
        last = a[i];
        a[len++] = last;
      }
    }

    final int[] b = new int[len];
    System.arraycopy(a, 0, b, 0, len);
    return b;
  }

  /**
   * Removes the not unique entries and sorts the array.
   * Example:  unique( [1 2 7  2  1] ) = [1 2 7]
   *
   * @param a the array
   * @return the unique entries of the array in sorted order
   */
  public static float[] unique(float[] a) {
    // Arrays shorter than 2 are returned as the same instance. Longer inputs are cloned, so the
    // caller's array is never sorted in place.
    if (a.length < 2) {
      return a;
    }

    a = (float[]) a.clone();
    Arrays.sort(a);

    int len = 1;
    float last = a[0];
    for (int i = 1; i < a.length; i++) {
      // != treats 0.0 and -0.0 as equal, so after sorting only -0.0 survives. NaN is never equal
      // to itself, so every NaN (sorted to the end) is kept.
      if (last != a[i]) {
        last = a[i];
        a[len++] = last;
      }
    }

    final float[] b = new float[len];
    System.arraycopy(a, 0, b, 0, len);
    return b;
  }

  /**
   * The complement of a list of integers. The following properties for any two lists <TT>A</TT> and <TT>B</TT> hold:
   * <ul>
   * <li> complement ( A, totalLength ) = complement ( unique ( A ), totalLength );
   * <li> intersect ( A, complement ( A, totalLength ) ) == empty;
   * <li> return == intersect ( B, complement ( A, totalLength ) ) && A == unique ( A ), B != unique ( B );
   * <li> unique ( A + return ) == 0:totalLength-1;
   * </ul>
   *
   * @param indices     the list of integers to complement.
   * @param totalLength the total length of the list to complement. Must be >=0.
   * @return Returns <TT>[i for i in 0:totalLength-1|i not in indices]</TT>.
   */
  public static int[] complement(int[] indices, final int totalLength) {
    if (totalLength < 0) {
      throw new IllegalArgumentException("totalLength must be >= 0");
    }

    // An empty list excludes nothing, so all of 0..totalLength-1 is returned. Zero is handled on
    // its own because intList(0, -1) would yield {0, -1}.
    if (indices.length == 0) {
      return
          (totalLength == 0)
              ? new int[0] // special case
              : Array.intList(0, totalLength - 1);
    }

    // Deduplicating makes the result size below exact, since a repeated index would otherwise be
    // subtracted twice. The sorted order also lets the bounds checks look only at the first and
    // last entries.
    indices = Array.unique(indices); // sort indices.

    if (indices[0] < 0) {
      throw new IllegalArgumentException("indices[] contains negative entries");
    }
    if (indices[indices.length - 1] >= totalLength) {
      throw new IllegalArgumentException("indices[] contains entries >= totalLength");
    }

    // Every unique index lies in [0, totalLength) by now, so this length is never negative.
    final int[] ret = new int[totalLength - indices.length];
    int ixOfIndices = 0;
    int retIx = 0;

    // index holds the next excluded value in ascending order. After the last one is consumed it
    // keeps that value, which is already behind i, so it never matches again. Example: indices {1,
    // 3} with totalLength 5 give {0, 2, 4}.
    for (int i = 0, index = indices[ixOfIndices++]; i < totalLength; ++i) {
      if (index == i) { // this matches, don't include this element in return
        if (ixOfIndices < indices.length) {
          index = indices[ixOfIndices++];
        }
      } else {
        ret[retIx++] = i;
      }
    }

    return ret;
  }

  /**
   * Returns an array with the flipped order of elements.
   */
  public static int[] reverse(int[] vector) {
    int[] newVector = new int[vector.length];
    for (int i = 0; i < newVector.length; i++) {
      newVector[i] = vector[vector.length - 1 - i];
    }
    return newVector;
  }

  /**
   * Returns an array with the flipped order of elements.
   */
  public static float[] reverse(float[] vector) {
    float[] newVector = new float[vector.length];
    for (int i = newVector.length, j = 0; --i >= 0; ) {
      newVector[j++] = vector[i];
    }
    return newVector;
  }

  /**
   * Returns an array with the flipped order of elements.
   */
  public static Object[] reverse(Object[] vector) {
    final int len = vector.length;
    Object[] newVector = (Object[]) java.lang.reflect.Array.newInstance(vector.getClass().getComponentType(), len);
    for (int i = len, j = 0; --i >= 0; ) {
      newVector[j++] = vector[i];
    }
    return newVector;
  }

  /**
   * Returns the largest element in the input vector.
   */
  public static int getMax(final int[] vector) {
    // An empty vector returns Integer.MIN_VALUE.
    int max = Integer.MIN_VALUE;
    for (int i = vector.length; --i >= 0; ) {
      final int value = vector[i];
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  /**
   * Returns the largest element in the input vector.
   */
  public static float getMax(float[] vector) {
    // An empty or all-NaN vector returns negative infinity, since NaN never compares greater.
    float max = Float.NEGATIVE_INFINITY;
    for (int i = vector.length; --i >= 0; ) {
      final float num = vector[i];
      if (num > max) {
        max = num;
      }
    }
    return max;
  }

  /**
   * Returns the largest element in the input vector.
   */
  public static double getMax(final double[] vector) {
    double max = Double.NEGATIVE_INFINITY;
    for (int i = vector.length; --i >= 0; ) {
      double d = vector[i];
      if (d > max) {
        max = d;
      }
    }
    return max;
  }

  /**
   * Computes the minimum non-NaN values, the maximum value and the smallest positive value in a vector.
   */
  public static float[] getMinMaxAndSmallestPositive(float[] vector) {
    // min starts at Float.MAX_VALUE. For an empty or all-NaN vector, or one holding only
    // +Infinity, it stays MAX_VALUE. NaN entries are skipped because every comparison with NaN is
    // false.
    float min = Float.MAX_VALUE;
    float max = Float.NEGATIVE_INFINITY;
    float smallestPositive = Float.POSITIVE_INFINITY;

    for (int i = 0; i < vector.length; i++) {
      final float current = vector[i];
      if (current > max) {
        max = current;
      }
      if (current < min) {
        min = current;
      }
      if (current > 0 && current < smallestPositive) {
        smallestPositive = current;
      }
    }

    if (smallestPositive == Float.POSITIVE_INFINITY) {
      // there are no values > 0
      smallestPositive = Float.NaN;
    }


    return new float[]{min, max, smallestPositive};
  }


  /**
   * Computes the minimum non-NaN values, the maximum value and the smallest positive value in a matrix.
   */
  public static float[] getMinMaxAndSmallestPositive(float[][] matrix) {
    // Unlike the vector version, min starts at positive infinity, so an empty matrix gives
    // {Infinity, -Infinity, NaN}.
    float min = Float.POSITIVE_INFINITY;
    float max = Float.NEGATIVE_INFINITY;

    float smallestPositive = Float.POSITIVE_INFINITY;

    for (int i = 0; i < matrix.length; i++) {
      // Each row is read only up to the first row's length.
      for (int j = 0; j < matrix[0].length; j++) {
        float current = matrix[i][j];
        if (current < min) {
          min = current;
        }
        if (current > max) {
          max = current;
        }
        if (current > 0 && current < smallestPositive) {
          smallestPositive = current;
        }
      }
    }

    if (smallestPositive == Float.POSITIVE_INFINITY) {
      // there are no values > 0
      smallestPositive = Float.NaN;
    }
    return new float[]{min, max, smallestPositive};
  }

  /**
   * Computes the geometric mean of matrix, the strictly positive elements are considered.
   * If all elements are non-positive, NaN is returned.
   */
  public static float getLogMean(float[][] matrix) {
    float logSum = 0;
    int count = 0;

    for (int i = 0; i < matrix.length; i++) {
      for (int j = 0; j < matrix[0].length; j++) {
        if (matrix[i][j] > 0) {
          // Logs are summed in float, then averaged and exponentiated: {1, 4} gives exp((0 + ln 4)
          // / 2) = 2. Non-positive and NaN entries are skipped.
          logSum += (float) Math.log(matrix[i][j]);
          count++;
        }
      }
    }

    if (count == 0) {
      return Float.NaN;
    }

    return (float) Math.exp(logSum / count);
  }

  /**
   * Returns the index of the last occurrence of the element in the array. -1 is returned if the array does not
   * contain the element.
   */
  public static int find(final int[] a, final int key) {
    // indexOf(int[]) scans from the end, so this yields the last occurrence.
    return indexOf(a, key);
  }

  /**
   * Returns the index of the first occurrence of the element in the array. -1 is returned if the array does not
   * contain the element.
   */
  public static int indexOf(final float[] array, final float element) {
    return indexOf(array, element, 0);
  }

  /**
   * Returns the position, within <code>order</code>, of the last element in the ordered array that is not greater
   * than the value (0 if there is none).
   */
  public static int indexOfOrdered(final float[] array, final int[] order, final float value) {
    // high starts at array.length, so order must have at least that many entries, and
    // array[order[k]] must be non-decreasing in k. Example: ordered values 1, 3, 5 with value 4
    // give 1. mid is never 0, so a value below the first element also gives 0.
    int low = 0;
    int high = array.length;
    while ((high - low) > 1) {
      int mid = (low + high) >> 1;
      float crit = array[order[mid]];
      if (crit > value) {
        high = mid;
      } else {
        low = mid;
      }
    }

    return low;
  }

  /**
   * Returns the index of the last occurrence of the element in the array. -1 is returned if the array does not
   * contain the element.
   */
  public static int indexOf(final int[] array, final int element) {
    for (int i = array.length; --i >= 0; ) {
      if (array[i] == element) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the first occurrence of the element in the array at or after <code>index</code>. -1 is
   * returned if the array does not contain the element there.
   */
  public static int indexOf(final float[] array, final float element, int index) {
    final int len = array.length;
    // A negative start is clamped to 0 rather than rejected.
    if (index < 0) {
      index = 0;
    } else if (index >= len) {
      return -1;
    }

    for (int i = index; i < len; i++) {
      // == means a NaN element is never found, and 0.0 matches -0.0.
      if (array[i] == element) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the last occurrence of the element in the array. -1 is returned if the array does not
   * contain the element.
   */
  public static int indexOf(final String[] array, final String element) {
    for (int i = array.length; --i >= 0; ) {
      // Entries must be non-null. A null element matches nothing.
      if (array[i].equals(element)) {
        return i;
      }
    }
    return -1;
  }


  /**
   * Returns the index of the last occurrence of the element in the array. -1 is returned if the array does not
   * contain the element.
   */
  public static int indexOf(final Object[] array, final Object element) {
    for (int i = array.length; --i >= 0; ) {
      // Matches by identity, not equals; a null element matches null entries.
      if (array[i] == element) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Transposes a matrix.
   */
  public static float[][] transpose(float[][] matrix) {
    // Dimensions come from the first row. A row longer than it has no place in the result and
    // makes the copy throw.
    float[][] newMatrix = new float[matrix[0].length][matrix.length];
    for (int i = 0; i < matrix.length; i++) {
      for (int j = 0; j < matrix[i].length; j++) {
        newMatrix[j][i] = matrix[i][j];
      }
    }
    return newMatrix;
  }

  /**
   * Transposes a matrix.
   */
  public static double[][] transpose(final double[][] matrix) {
    final double[][] newMatrix = new double[matrix[0].length][matrix.length];
    for (int i = 0; i < matrix.length; i++) {
      for (int j = 0; j < matrix[i].length; j++) {
        newMatrix[j][i] = matrix[i][j];
      }
    }
    return newMatrix;
  }

  /**
   * Creates a copy of a subarray.
   *
   * @param original   the array
   * @param from start index; 0
   * @param to   end index; <code>original.length</code>.  If this parameter is less than <code>from</code> or
   *             greater than <code>original.length</code>, an <code>IndexOutOfBoundsException</code> is thrown.
   * @return an array of the same class as <code>original</code> containing same elements as <code>original[from,
   *         from+1, ... , to-1]</code>.
   */
  public static Object[] subArray(final Object[] original, final int from, final int to) {
    if (original == null) {
      throw new NullPointerException();
    }
    final int originalLength = original.length;
    if (from < 0) {
      throw new IndexOutOfBoundsException("beginIndex too low: " + from);
    }
    if (to > originalLength) {
      throw new IndexOutOfBoundsException("endIndex too low: " + to);
    }
    if (from > to) {
      throw new IndexOutOfBoundsException("end - begin difference too low: " + (to - from));
    }
    // The full range returns original itself, not a copy.
    if (from == 0 && to == originalLength) {
      return original;
    }
    final Object[] copy =
        (Object[]) java.lang.reflect.Array.newInstance(original.getClass().getComponentType(), to - from);
    for (int i = from, j = 0; j < copy.length; ++j, ++i) {
      copy[j] = original[i];
    }
    return copy;
  }

  public static float[][] createArray(int m, int n, float value) {
    float[][] array = new float[m][];
    for (int i = 0; i < array.length; i++) {
      // Each row is a separate array, so changing one row leaves the others untouched.
      array[i] = createVector(n, value);
    }
    return array;
  }

  public static float[] createVector(int n, float value) {
    float[] vector = new float[n];
    Arrays.fill(vector, value);
    return vector;
  }

  public static int[] createVector(int n, int value) {
    int[] vector = new int[n];
    Arrays.fill(vector, value);
    return vector;
  }

  public static void rangeCheck(final int arrayLength, final int fromIndex, final int toIndex) {
    // Reversed bounds are reported as IllegalArgumentException before either bound is checked
    // against the array.
    if (fromIndex > toIndex) {
      throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
    }
    if (fromIndex < 0) {
      throw new ArrayIndexOutOfBoundsException(fromIndex);
    }
    if (toIndex > arrayLength) {
      throw new ArrayIndexOutOfBoundsException(toIndex);
    }
  }

  /**
   * Sorts the range [low, high) of dest and uses src as scratch. Both arrays must hold the same
   * elements in that range on entry, because each recursion level swaps their roles: the halves
   * are sorted into src and then merged back into dest.
   */
  public static void mergeSort(Object src[], Object dest[], int low, int high, final Comparator c) {
    final int length = high - low;

    // Insertion sort on smallest arrays
    if (length < 7) {
      // Insertion sort works in place on dest. Ranges shorter than 7 are not split further.
      for (int i = low; i < high; i++) {
        for (int j = i; j > low && c.compare(dest[j - 1], dest[j]) > 0; j--) {
          Object t = dest[j];
          dest[j] = dest[j - 1];
          dest[j - 1] = t;
        }
      }
      return;
    }

    // Recursively sort halves of dest into src
    int mid = (low + high) >> 1;
    // Swapping src and dest here leaves each sorted half in src, ready for the merge below.
    mergeSort(dest, src, low, mid, c);
    mergeSort(dest, src, mid, high, c);

    // If list is already sorted, just copy from src to dest.
    // This is an optimization that results in faster sorts for nearly ordered lists.
    if (c.compare(src[mid - 1], src[mid]) <= 0) {
      System.arraycopy(src, low, dest, low, length);
      return;
    }

    // Merge sorted halves (now in src) into dest
    for (int i = low, p = low, q = mid; i < high; i++) {
      // Taking from the left half on ties (<= 0) keeps equal elements in their original order. q
      // >= high means the right half is used up.
      if (q >= high || p < mid && c.compare(src[p], src[q]) <= 0) {
        dest[i] = src[p++];
      } else {
        dest[i] = src[q++];
      }
    }
  }
}
