package app.common.core.entity;

/**
 * One tile of the dashboard's quick-action grid. id is the service id the tile stands for,
 * iconRes a drawable resource, color the icon tint and backgroundColor the tile colour, both as
 * "#RRGGBB" strings.
 */
public class QuickActionItem {
    public int id;
    public String label;
    public int iconRes;
    public String color;
    public String backgroundColor;
}
