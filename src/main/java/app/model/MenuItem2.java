package app.model;

/**
 * One entry of the navigation drawer menu.
 */
public class MenuItem2 {
    public int id;
    public String title;
    public boolean visible;
    public int iconRes;
}
