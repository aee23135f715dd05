/*
 * Keeps distinct ints in insertion order. push ignores values already present. pop removes and
 * returns the second-to-last entry, or -1 when empty.
 */
package app.response;

import java.util.ArrayList;

public class IntStack {
    public ArrayList<Integer> items = new ArrayList<>();

    public int size() {
        return items.size();
    }
    public boolean isEmpty() {
        return (size() == 0);
    }

    public int pop()
    {
        if (!isEmpty()) {
            int secondFromEnd = items.get(items.size() - 2);
            items.remove(items.size() - 2);
            return secondFromEnd;
        }
        else
            return -1;
    }

    public void push(int item) {
        if (items.contains(item)) {
            return;
        }
        items.add(item);
    }
}
