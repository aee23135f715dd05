package app.pos.card;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection parameters of the card reader links, written as "key=value" words separated by
 * spaces (for example "mac=00:11:22:33:44:55 type=1" or "setBpsBase=1 sendmode=0"), and the
 * per-phone tuning profiles of the audio and Bluetooth readers, keyed by maker and model.
 */
public class ParamParser {
    public static final String logTag = "ParamParser";

    /** The audio parameters, in the order of a profile's values. */
    public static final String[] paramKeys = {"setBpsBase", "sendleading", "sendleading2", "leadingnumber", "dflag0",
            "termtype", "nMaxVolume", "nfudu", "npacklen", "nsendpacksize", "audioSource", "sendmode"};
    public static final int paramCount = paramKeys.length;
    /** Values used when neither the profile nor the parameters name one. */
    public static final int[] defaultValues = {0, 20, 20, 16, 1, 0, 100, 0, 0, 0, 1, 0};
    public static final int[] defaultProfile = defaultValues;

    /** Audio tuning per phone (maker/model to 12 values); phones not listed use the defaults. */
    public static final Map<String, int[]> profiles = new HashMap<>();
    /** Bluetooth reader type per phone (maker/model to {type}). */
    public static final Map<String, int[]> macProfiles = new HashMap<>();

    /** The words of text as a map; words without '=' map to "". A null text gives an empty map. */
    public static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            int eq = word.indexOf('=');
            if (eq < 0) {
                map.put(word, "");
            } else {
                map.put(word.substring(0, eq), word.substring(eq + 1));
            }
        }
        return map;
    }

    public static Map<String, String> parseParams(String text) {
        return parse(text);
    }

    /** This phone's profile key: maker and model. */
    public static String currentKey() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
