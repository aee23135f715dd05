/*
 * Update phases; EnumSwitchMaps maps BEGIN, UPDATEING and END to 3, 2 and 1.
 */
package app.pos.card;

public enum UpdateStage {
    BEGIN,
    UPDATEING,
    END;
}
