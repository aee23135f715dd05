// Stand-in for com.mf.audio.decode.AudioDecoder, the closed native decoder of the audio-jack card
// reader. It decodes the recorded samples as two-frequency (F2F, Aiken biphase) data: a run between
// zero crossings about half the bit period is half a "1" bit, a full period is a "0" bit; bits
// are packed LSB first into bytes. Decoding "finishes" (returns 1) when a quiet stretch follows data.
package com.mf.audio.decode;

public class AudioDecoder {
    private static final String VERSION = "F2F-standin-1.0";
    private static final int MAX_CHANNELS = 8;
    private static final int[] mode = new int[MAX_CHANNELS];
    private static final int[] bitPeriod = new int[MAX_CHANNELS];
    private static final int[] runLength = new int[MAX_CHANNELS];
    private static final int[] lastSign = new int[MAX_CHANNELS];
    private static final boolean[] halfSeen = new boolean[MAX_CHANNELS];
    private static final int[] currentByte = new int[MAX_CHANNELS];
    private static final int[] bitCount = new int[MAX_CHANNELS];
    private static final int[] quiet = new int[MAX_CHANNELS];
    private static final boolean[] hadData = new boolean[MAX_CHANNELS];
    private static final int THRESHOLD = 800;

    public static void init(int index, int decodeMode) {
        int i = Math.floorMod(index, MAX_CHANNELS);
        mode[i] = decodeMode;
        bitPeriod[i] = 0;
        runLength[i] = 0;
        lastSign[i] = 0;
        halfSeen[i] = false;
        currentByte[i] = 0;
        bitCount[i] = 0;
        quiet[i] = 0;
        hadData[i] = false;
    }

    /**
     * Decodes len samples into out; outLen[0] gets the number of bytes written. Returns 1 when a
     * frame ended (data then silence), else 0.
     */
    public static int decode(int index, short[] audio, int len, byte[] out, int[] outLen) {
        int i = Math.floorMod(index, MAX_CHANNELS);
        int written = 0;
        int result = 0;
        for (int s = 0; s < len && s < audio.length; s++) {
            int v = audio[s];
            int sign = v > THRESHOLD ? 1 : (v < -THRESHOLD ? -1 : 0);
            runLength[i]++;
            if (sign == 0) {
                quiet[i]++;
                if (hadData[i] && quiet[i] > 4 * Math.max(bitPeriod[i], 8)) {
                    result = 1;
                    hadData[i] = false;
                    bitPeriod[i] = 0;
                    bitCount[i] = 0;
                    currentByte[i] = 0;
                }
                continue;
            }
            quiet[i] = 0;
            if (lastSign[i] != 0 && sign != lastSign[i]) {
                int run = runLength[i];
                runLength[i] = 0;
                int bit = -1;
                if (bitPeriod[i] == 0) {
                    bitPeriod[i] = run; // the leading zeros set the period
                } else if (run < bitPeriod[i] * 3 / 4) {
                    if (halfSeen[i]) {
                        bit = 1;
                        halfSeen[i] = false;
                    } else {
                        halfSeen[i] = true;
                    }
                } else {
                    bit = 0;
                    halfSeen[i] = false;
                    bitPeriod[i] = (bitPeriod[i] * 3 + run) / 4;
                }
                if (bit == 1 || (bit == 0 && bitCount[i] > 0)) {
                    currentByte[i] |= bit << bitCount[i];
                    bitCount[i]++;
                    hadData[i] = true;
                    if (bitCount[i] == 8) {
                        if (written < out.length) {
                            out[written++] = (byte) currentByte[i];
                        }
                        currentByte[i] = 0;
                        bitCount[i] = 0;
                    }
                }
            }
            lastSign[i] = sign;
        }
        outLen[0] = written;
        return result;
    }

    /** Writes the zero-terminated library version into buf. */
    public static void getLibVersion(byte[] buf) {
        byte[] v = VERSION.getBytes();
        int n = Math.min(v.length, buf.length - 1);
        System.arraycopy(v, 0, buf, 0, n);
        buf[n] = 0;
    }
}
