/*
 * Gives each StatusCode and UpdateStage constant a fixed case number indexed by ordinal, so
 * switches keep working if declaration order changes; unset slots stay 0. UpdateStage is declared
 * BEGIN, UPDATEING, END, so ordinals 0, 1, 2 map to 3, 2, 1. Each NoSuchFieldError catch lets
 * class setup finish when a constant is absent at run time.
 */
package app.pos.card;

public class EnumSwitchMaps {
    public static final int[] STATUS_CODE_CASES = new int[StatusCode.values().length];
    public static final int[] UPDATE_STAGE_CASES = new int[UpdateStage.values().length];

    static {
        try {
            STATUS_CODE_CASES[StatusCode.SUCC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATUS_CODE_CASES[StatusCode.ERRPOR_PARAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATUS_CODE_CASES[StatusCode.ERROR_CMD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATUS_CODE_CASES[StatusCode.ERROR_STATUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            UPDATE_STAGE_CASES[UpdateStage.END.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            UPDATE_STAGE_CASES[UpdateStage.UPDATEING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            UPDATE_STAGE_CASES[UpdateStage.BEGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

    }
}
