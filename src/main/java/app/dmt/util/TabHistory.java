package app.dmt.util;

import java.util.ArrayList;

/**
 * The bottom tabs in the order they were first picked; back steps through it.
 */
public class TabHistory {
    public ArrayList<Integer> history = new ArrayList<>();
}
