package app.pos.card.response;

public class KeyResponse extends BaseResponse {

    public byte[] data;
    public int length;
    public String name;
    public String value;
    /** Card data read from the reader (track data as hex). */
    public String payload;
}
