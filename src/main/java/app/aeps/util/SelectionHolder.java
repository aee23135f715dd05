/*
 * Holds a mutable list of integers, which starts empty on construction.
 */
package app.aeps.util;

import java.util.ArrayList;

public class SelectionHolder {
  public ArrayList<Integer> items = new ArrayList<>();
}
