/*
 * Holds single-byte result codes as one-element arrays, named by outcome, from 0 for success up to
 * 240 for not ready.
 */
package app.bluetooth;

class ResultCodeMap {
    /**
     * The byte casts wrap values above 127 to negatives, so 171 is stored as -85.
     */
    public static final byte[] CARD_KEY_AUTH_FAIL_BYTES = new byte[] {(byte) 171};
    public static final byte[] ENCRYPT_OR_DECRYPT_FAIL_BYTES = new byte[] {(byte) 182};
    public static final byte[] MD5_CHECK_FAIL_BYTES = new byte[] {(byte) 183};
    public static final byte[] NO_CARD_OR_MULTI_CARD_BYTES = new byte[] {(byte) 207};
    public static final byte[] NO_SIM_BYTES = new byte[] {(byte) 204};
    public static final byte[] INSERT_CARD_FAIL_BYTES = new byte[] {(byte) 233};
    public static final byte[] TRANSMIT_CARD_DATA_FAIL_BYTES = new byte[] {(byte) 234};
    public static final byte[] ESAM_CARD_ID_FAIL_BYTES = new byte[] {(byte) 235};
    public static final byte[] ESAM_INIT_FAIL_BYTES = new byte[] {(byte) 236};
    public static final byte[] NOT_READY_BYTES = new byte[] {(byte) 240};
    public static final byte[] COMMAND_INVALID_BYTES = new byte[] {(byte) 170};
    public static final byte[] SUCCESS_BYTES = new byte[] {(byte) 0};
}
