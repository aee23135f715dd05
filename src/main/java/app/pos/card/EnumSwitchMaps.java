package app.pos.card;

/**
 * Case numbers indexed by ordinal. Slots never assigned stay 0.
 */
public class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$pos$card$StatusCode = new int[StatusCode.values().length];
    public static final int[] $SwitchMap$app$pos$card$UpdateStage = new int[UpdateStage.values().length];

    static {
        // A missing constant throws NoSuchFieldError, which is ignored so the remaining entries
        // still load.
        try {
            $SwitchMap$app$pos$card$StatusCode[StatusCode.SUCC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$pos$card$StatusCode[StatusCode.ERRPOR_PARAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$pos$card$StatusCode[StatusCode.ERROR_CMD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$pos$card$StatusCode[StatusCode.ERROR_STATUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Numbered in reverse of declaration order: END has ordinal 2 and holds 1, and BEGIN
            // has ordinal 0 and holds 3.
            $SwitchMap$app$pos$card$UpdateStage[UpdateStage.END.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$pos$card$UpdateStage[UpdateStage.UPDATEING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$pos$card$UpdateStage[UpdateStage.BEGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

    }
}
