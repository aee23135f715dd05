package app.common;

/**
 * Small arithmetic helpers of the serial-port framing code.
 */
public class MathUtils {

    /**
     * high (as an unsigned byte) times base, plus low and extra: the frame length is the high
     * length byte * 256 + the low length byte + the header bytes.
     */
    public static int combine(int high, int base, int low, int extra) {
        return (high & 0xFF) * base + low + extra;
    }
}
