package in.lorvitor.app.activity;

/**
 * One tile of the all-services grid: its title, icon (drawable resource) and colours as
 * "#RRGGBB" text.
 */
public class ServiceItem {
    public String title;
    public int icon;
    public String color;
    public String backgroundColor;
}
