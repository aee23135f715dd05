/*
 * Holds a mutable list of integers that starts empty.
 */
package app.print.ui;

import java.util.ArrayList;

public class ItemList {
    public ArrayList<Integer> items;

    public ItemList() {
        items = new ArrayList<>();
    }
}
