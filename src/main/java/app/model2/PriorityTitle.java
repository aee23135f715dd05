package app.model2;

/**
 * Plain holder. priority and iconRes are separate ints, both 0 until set.
 */
public class PriorityTitle {
        public String title;
        public int priority;
        public int iconRes;
    }
