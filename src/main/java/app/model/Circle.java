/*
 * Plain holder of a circle's two ids and two names, with no behavior.
 */
package app.model;

public class Circle {
    public int id;
    public String name;
    public int circleId;
    public String circleName;
}
