/*
 * Sends bytes to a reader as audio tones over the headphone output. buildPacket frames the data,
 * and playPacket turns each framed byte into eight bits plus a parity bit. writeBit appends one
 * prerecorded tone array per bit to deviceBuffer, and flushToTrack hands the whole buffer to
 * audioTrack in one write. powerOnPlay checks the receiver's wired-headset flag, sets the volume
 * and plays an alternating bit pattern before setting powerOn. The tone arrays, deviceBuffer,
 * audioTrack and context must be assigned first.
 */
package audio.headset;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class HeadsetSignalPlayer {
    public static boolean powerOn = false;
    public static int playbackRate;
    public static int sampleCount;
    /**
     * Number of 1 bits played before each packet; trailCount gives the number played after it.
     */
    public static int leadInCount = 300;
    public static int trailCount = 100;
    public static short[] oneToneA = null;
    public static short[] zeroToneA = null;
    public static short[] oneToneB = null;
    public static short[] zeroToneB = null;
    /**
     * Always 0 or 1. A 0 bit flips it and a 1 bit keeps it, and its value picks between the A and
     * B tone arrays.
     */
    public static int tonePhase = 0;
    public static int stateCounter = 0;
    public static int pendingCount;
    public static AudioTrack audioTrack;
    public static short[] deviceBuffer;
    public static int deviceBufferLen = 0;
    public static HeadsetPlugReceiver receiver;
    public static Context context;
    public static int volumePercent = 100;
    /** 1 while the audio link plays through the track. */
    public static int playThread = 0;
    /** The track's buffer size in bytes. */
    public static int trackBufferSize;
    /** Bytes per packet the audio link sends (0: the whole packet at once). */
    public static int sendPacketSize = 0;
    /** The reader's send mode from the link parameters. */
    public static int headsetMode = 0;

    // 包格式：0xAA 头, 模式+长度(2字节), 数据, 异或校验, 0xFF 结束
    public static byte[] buildPacket(byte[] data) {
        byte[] packet = null;
        byte mode = (byte) AudioCapture.decodeMode;
        byte xorCheck = 0;
        // Example: three data bytes with decodeMode 1 give 1 + 2 + 3 + 1 + 1 = 8 bytes, with
        // packet[1] = 0x40 and packet[2] = 0x03.
        int packetSize = 0;
        packetSize += 1; // head
        packetSize += 2; // mode + length
        packetSize += data.length;
        packetSize += 1; // checksum
        packetSize += 1; // end
        packet = new byte[packetSize];
        packet[0] = (byte) 0xaa;
        // Mode takes the top two bits and the upper bits of the length take the low six, so only
        // modes 0 to 3 and lengths below 16384 stay distinct.
        packet[1] = (byte) ((mode << 6) + (data.length >> 8));
        packet[2] = (byte) data.length;
        System.arraycopy(data, 0, packet, 3, data.length);

        // XORs indices 1 to length - 3, covering the mode/length bytes and the data but not the
        // 0xAA head, the checksum or the end byte.
        for (int i = 1; i < packet.length - 2; ++i) {
            xorCheck ^= packet[i];
        }

        packet[data.length + 3] = xorCheck;
        packet[data.length + 4] = (byte) 0xFF;
        return packet;
    }

    public static void playPacket(byte[] packet) {
        // Discards unflushed samples so the buffer holds only 300 lead-in bits, nine bits per
        // packet byte and 100 trailing bits. An 8-byte packet gives 472 bit tones.
        deviceBufferLen = 0;
        for (int i = 0; i < leadInCount; i++) {
            writeBit(1);
        }
        for (int i = 0; i < packet.length; i++) {
            if (i < packet.length) {
                if (i > 0 && i < packet.length - 1) {
                    writeByte(packet[i], true);
                } else {
                    writeByte(packet[i], true);
                }
            }
        }
        for (int i = 0; i < trailCount; i++) {
            writeBit(1);
        }
        audioTrack.play();
        flushToTrack();
        audioTrack.stop();
    }

    /**
     * Sends bits least significant first. Masking with 1 yields correct bits even for negative
     * bytes, because sign extension only fills bits above 7. The parity bit keeps the total number
     * of ones even: 0xAA has four ones, so it goes out as 0,1,0,1,0,1,0,1 and then 0. Returns the
     * number of ones in the byte.
     */
    public static int writeByte(byte value, boolean withParity) {
        int oneCount = 0;
        String bitText = "";
        for (int i = 0; i < 8; i++) {
            int bit = value >> i & 1;
            writeBit(bit);
            bitText = bit + bitText;
            oneCount += bit;
        }
        if (withParity) {
            if (oneCount % 2 == 0) {
                //偶数个 1 校验位为0
                writeBit(0);
            } else {
                //奇数个 1 校验位为1
                writeBit(1);
            }
        }

        return oneCount;
    }

    // 按当前相位选择对应的波形写入设备缓冲区，并切换相位
    public static void writeBit(int bit) {
        if (bit == 1) {
            if (tonePhase == 0) {
                appendToDevice(oneToneB, oneToneB.length);
                tonePhase = 0;
            } else {
                appendToDevice(oneToneA, oneToneA.length);
                tonePhase = 1;
            }
        } else if (bit == 0) {
            if (tonePhase == 0) {
                appendToDevice(zeroToneA, zeroToneA.length);
                tonePhase = 1;
            } else {
                appendToDevice(zeroToneB, zeroToneB.length);
                tonePhase = 0;
            }
        }
    }

    /**
     * No bounds check is made: deviceBuffer must be large enough for everything written before the
     * next flush, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int appendToDevice(short[] audio, int len) {
        for (int i = 0; i < len; ++i) {
            deviceBuffer[deviceBufferLen] = audio[i];
            ++deviceBufferLen;
        }
        return len;
    }

    public static void flushToTrack() {
        int written = audioTrack.write(deviceBuffer, 0, deviceBufferLen);
        Log.d("mf.audio.track", "writeDev devBuffIndex=" + deviceBufferLen + " n=" + written);
        deviceBufferLen = 0;
    }

    public static void unregisterHeadsetReceiver() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when unregistering throws, so the next registration starts fresh.
        receiver = null;
    }

    public static void registerHeadsetReceiver() {
        try {
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            receiver = new HeadsetPlugReceiver(audioManager);
            IntentFilter filter = new IntentFilter();
            // Only the plug action is registered here, so of the receiver's branches only the
            // wired-plug one fires through this registration.
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean powerOnPlay() {
        if (receiver == null || !receiver.wiredHeadsetOn) {
            powerOn = false;
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int targetVolume = maxVolume;
        // Percentages in (10, 100] scale the maximum with integer division, so a maximum of 15 at
        // 50% gives 7. Any other value uses the maximum.
        if (volumePercent > 10 && volumePercent <= 100) {
            targetVolume = maxVolume * volumePercent / 100;
        }
        if (Math.abs(currentVolume - targetVolume) > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
            Log.w("mf.audio.track", "audioManager.setStreamVolume " + targetVolume);
        }
        int volumeAfterSet = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // If the stream still differs from the target after setting it, three single raise steps
        // are tried with the volume UI shown.
        if (Math.abs(volumeAfterSet - targetVolume) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            Log.w("mf.audio.track", "audioManager.adjustStreamVolume ");
        }
        audioTrack.play();
        // 1000 pairs of 0 then 1 make 2000 bit tones, all flushed in one write.
        for (int i = 0; i < 1000; i++) {
            writeBit(0);
            writeBit(1);
        }
        flushToTrack();
        audioTrack.stop();
        Log.w("mf.audio.track", "powerOnPlay ");
        powerOn = true;
        return true;
    }

}
