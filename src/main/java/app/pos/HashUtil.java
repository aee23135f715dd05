package app.pos;

/**
 * Digest formatting for the key-injection request.
 */
public class HashUtil {
    /** The digest as lower-case hex. */
    public static String hexDigest(byte[] digest) {
        return ByteUtils.bytesToHex(digest).toLowerCase(java.util.Locale.ROOT);
    }
}
