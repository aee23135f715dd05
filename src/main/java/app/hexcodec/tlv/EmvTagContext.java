package app.hexcodec.tlv;

/*
    implement tag data object
 */

public class EmvTagContext extends EmvTagData {
    public int counter = 0;
}
