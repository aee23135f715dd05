package app.pos.card.response;

import app.pos.card.KeyLoadType;

public class StatusResponse extends BaseResponse {
    public KeyLoadType cardKind;
    public byte commandId;
    public String data;
    public String hint;
    public String message;
    /** Firmware version text of the reader. */
    public String version;
}
