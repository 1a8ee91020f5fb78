package com.daltevex.util.math;

public class MathHelper {

  /**
   * Returns the absolute value of <code>magnitude</code> and the sign of <code>direction</code>.
   *
   * @param direction the sign of the direction
   * @param magnitude the magnitude
   * @return the value with the given magnitude and signed by the given direction
   */
  public static double sign(double direction, double magnitude) {
    // The result is magnitude or its negation, keeping magnitude's own sign: sign(-2, -3) gives 3.
    // A zero direction gives 0.
    if (direction == 0.0) {
      return 0;
    }
    else if (direction > 0.0) {
      return magnitude;
    }
    else {
      return -magnitude;
    }
  }


  /**
   * Whether the given number is even or not.
   *
   * @param n the number
   * @return <code>true</code> if <code>n</code> is even, <code>false</code>, otherwise.
   */
  public static boolean isEven(int n) {
    // Also true for negative even numbers, since -4 % 2 is 0. -3 % 2 is -1, so that gives false.
    return (n % 2 == 0) ? true : false;
  }



  /**
   * Find the middle of a sorted array, or interpolates between the two centermost if the array length is even.
   *
   * @param values     a sorted array
   * @param start      the start
   * @param stopbefore the last index, inclusive
   * @return the middle value, or the interpolated middle value
   */
  public static float findMedian(float[] values, int start, int stopbefore) {
    // stopbefore is inclusive: start 2 and stopbefore 5 give n = 4, the average of values[4] and
    // values[3]. An empty range returns 0.
    int n = stopbefore - start + 1;
    if (n <= 0) // nothing to find a median in
      return (float) 0.0;

    if (isEven(n))
      return (values[start + (n / 2)] + values[start + ((n / 2) - 1)]) / (float) 2.0;

    return (values[start + (n / 2)]);
  }


  /**
   * Same rules as the float version: inclusive end, sorted range, 0 for an empty range.
   */
  public static double findMedian(double[] values, int start, int stopbefore) {
    int n = stopbefore - start + 1;
    if (n <= 0) // nothing to find a median in
      return 0.0;

    if (isEven(n))
      return (values[start + (n / 2)] + values[start + ((n / 2) - 1)]) / 2.0;

    return (values[start + (n / 2)]);
  }





  /**
   * Compute the Levenshtein distance between two Strings.
   * The Levenshtein distance is the number of changes needed to change one String into
   * another, where each change is a single character modification (deletion,
   * insertion or substitution).
   * <p/>
   * The implementation uses dynamic programming to solve the problem in the given time and
   * space bounds.
   *
   * @param text the first String, must not be null
   * @param text2 the second String, must not be null
   * @return result distance
   */
  public static int levenshtein(String text, String text2) {

    int textLength = text.length();
    int text2Length = text2.length();

    // With one string empty, the distance is simply the other's length.
    if (textLength == 0) {
            return text2Length;
        }
        if (text2Length == 0) {
            return textLength;
        }

    // create the matrix of integer distances
    int distances[][] = new int[textLength + 1][text2Length + 1];

    // initialize first column and first row
    for (int i = 0; i <= textLength; i++) {
      // Row and column 0 hold the cost of deleting or inserting every character up to that point.
      distances[i][0] = i;
    }
    for (int j = 0; j <= text2Length; j++) {
      distances[0][j] = j;
    }

    // indexes into strings text and text2
    int i; // iterates through text
    int j; // iterates through text2

    char text_j; // ith character of text

    int cost; // cost

    for (i = 1; i <= textLength; i++) {
      text_j = text.charAt(i - 1);
      for (j = 1; j <= text2Length; j++) {
        cost = (text_j == text2.charAt(j - 1))?0:1;
        // compute cost of elements
        distances[i][j] = Math.min(
                distances[i - 1][j] + 1, // cost of deletion
                Math.min(
                        distances[i][j - 1] + 1, // cost of insertion
                        distances[i - 1][j - 1] + cost)); // cost of substitution
      }
    }
    // For example, "kitten" to "sitting" gives 3. The matrix takes (m+1) * (n+1) ints of memory.
    return distances[textLength][text2Length];
  }

}
