/*
 * Holds a single on/off setting in its enabled field.
 */
package app.pos.card.response;

public class Options {
    public boolean enabled;
}
