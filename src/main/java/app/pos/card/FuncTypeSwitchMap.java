/*
 * Builds, once at class load, a table from TransactionType ordinal to a case number that
 * TransactionRequest.getTagList switches on to pick a tag list. Each of the seventeen listed
 * constants gets its own number, from 1 to 17 in the order written. Every other constant keeps the
 * array's default 0, which lands in a switch's default branch. Readers index the array by
 * ordinal(), so it must cover the whole enum, which the initializer guarantees by sizing it from
 * values().
 */
package app.pos.card;

/* Maps TransactionType ordinals to switch case indices. */
public class FuncTypeSwitchMap {
    /**
     * Indexed by ordinal(); a value of 0 means the type has no case of its own.
     */
    public static final int[] TRANSACTION_TYPE_CASES;

    static {
        // Sized to the full enum so that any TransactionType ordinal is a valid index. An unlisted
        // constant such as FUNC_REFUND reads 0 instead of throwing.
        int[] map = new int[TransactionType.values().length];
        // The field is assigned before the array is filled, so later writes through either name go
        // into the same array.
        TRANSACTION_TYPE_CASES = map;
        // Each assignment is wrapped on its own. If a named constant is absent at run time,
        // NoSuchFieldError skips only that slot, and class initialization does not abort, so the
        // remaining entries are still filled.
        try {
            // FUNC_SALE gets 1; getTagList groups cases 1 through 12 into one shared tag list.
            map[TransactionType.FUNC_SALE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_QPBOC.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_PURCHASE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_INSTALMENT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_BONUS_ALLIANCE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_BONUS_IIS_SALE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_PREAUTH.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_BALANCE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_ALLIANCE_BALANCE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_LOAD.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_LOAD_CASH.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_NOT_BIND_OUT.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_NOT_BIND_IN.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_VOID_LOAD_CASH.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_PBOC_LOG.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_LOAD_LOG.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TRANSACTION_TYPE_CASES[TransactionType.FUNC_EC_BALANCE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
