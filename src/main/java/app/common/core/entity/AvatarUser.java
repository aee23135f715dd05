package app.common.core.entity;

/**
 * The name and colour an avatar view draws: the initials come from name, the circle is filled
 * with color (a resolved colour int).
 */
public class AvatarUser {
    public String name;
    public int color;
}
