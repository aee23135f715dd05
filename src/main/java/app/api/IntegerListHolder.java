/*
 * Mutable holder whose public list of Integers starts out empty.
 */
package app.api;

import java.util.ArrayList;

public class IntegerListHolder {
    public ArrayList<Integer> values = new ArrayList<>();
}
