package app.pos;

import org.json.JSONObject;

/**
 * The "result" codes of the payment host's replies. The handler marks the code as failed (with
 * the message to show) or not, and keeps the reply it came with.
 */
public enum ResponseCode {
    SUCCESS, ERROR, IDK, DA, DT, US, US0, US10, IP, LK, NA, TT, HC, HC00, HC01, BF, EN, CP, SI;

    public boolean fail;
    public String errorMessage = "";
    public JSONObject responseData;

    /** The code of a reply's result ("success" or one of the codes, in any case); ERROR otherwise. */
    public static ResponseCode fromCode(String result) {
        if (result == null) {
            return ERROR;
        }
        String r = result.trim();
        if (r.equalsIgnoreCase("success")) {
            return SUCCESS;
        }
        for (ResponseCode c : values()) {
            if (c.name().equalsIgnoreCase(r)) {
                c.fail = false;
                c.errorMessage = "";
                c.responseData = null;
                return c;
            }
        }
        return ERROR;
    }
}
