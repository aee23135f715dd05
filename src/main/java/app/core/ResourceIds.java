/*
 * Holds two fixed arrays of integer resource identifiers, one for attributes and one for styles.
 */
package app.core;

public final class ResourceIds {
  public static final int[] attrIds = {2130968642, 2130969663};

  public static final int[] styleIds = {2130969209, 2130969210, 2130969211, 2130969467, 2130969468};
}
