/*
 * Records mono 16-bit PCM from the configured audio source on a background thread and passes every
 * block read to AudioDecoder, appending each decoded byte to pcmQueue. RecordThread and the
 * decoder calls read their settings straight from the static fields, so those fields must be set
 * before the thread starts. A caller sets recording to true and starts RecordThread. run() then
 * initializes the decoder, opens the recorder, reads until recording turns false, and stops and
 * releases the recorder. recordState goes 0, 1, 2 through those phases, and decodeDone turns true
 * once the decoder reports a completed decode.
 */
package audio.headset;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import app.pos.ByteUtils;
import com.mf.audio.decode.AudioDecoder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioCapture {
    public static int totalSamples = 0;
    public static int sampleRate = 44100;    //  采样频率
    // / 16bit，MONO
    public static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 声音的编码格式
     */
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static boolean recording = false;
    public static ArrayList<short[]> savedBlocks = new ArrayList<short[]>();
    public static boolean queueBlocks = false;
    public static boolean saveBlocks = false;
    /**
     * 音频录制状态
     */
    public static int recordState = 0;
    public static ConcurrentLinkedQueue<Byte> pcmQueue = new ConcurrentLinkedQueue<>();
    /**
     * 解码方式
     */
    public static int decodeMode = 1;
    /** The reader's bit-rate base (0 or 1) from the link parameters. */
    public static int bpsBase = 0;
    /** Set to ask the record thread to stop. */
    public static volatile boolean stopRequested = false;
    /**
     * 解码器索引
     */
    public static int[] decodeIndexes = {1, 0};
    /**
     * While queueBlocks is true this holds recent blocks; once it passes 100 entries it is emptied
     * completely rather than trimmed.
     */
    public static ConcurrentLinkedQueue<short[]> shortBlockQueue = new ConcurrentLinkedQueue<short[]>();
    /**
     * 解码完成
     */
    public static boolean decodeDone = false;
    public static RecordThread recordThread;
    /**
     * 音频源
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;

    /**
     * Subtracts one from the first entry of decodeIndexes, so the default {1, 0} gives index 0.
     * initDecoder and feedDecoder both call this, so they use the same index only while
     * decodeIndexes[0] is unchanged.
     */
    public static int getDecodeIndex() {
        return decodeIndexes[0] - 1;
    }

    /**
     * 录音线程
     */
    public static class RecordThread extends Thread {

        /**
         * Ten times the platform minimum. The same number is passed to AudioRecord and used as the
         * length of the short array that each read fills.
         */
        public int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 10;

        /**
         * Retries while the record stays uninitialized. trycount counts down from 10 to 0, giving
         * at most nine releases and rebuilds with 500 ms sleeps (about 4.5 s). The record from the
         * last attempt is returned even if it is still uninitialized.
         */
        public AudioRecord createAudioRecord() {
            AudioRecord record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            Log.i("mf.audio.record", "mAudioRecord.getState() " + record.getState());
            int trycount = 10;
            while (record.getState() == AudioRecord.STATE_UNINITIALIZED && trycount > 0) {
                trycount--;
                if (trycount > 0) {
                    record.release();
                    ByteUtils.sleep(500);
                    Log.e("mf.audio.record", "new AudioRecord  trycount=" + trycount);
                    record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
                }
            }
            return record;
        }

        @Override
        public void run() {
            try {
                recordState = 0;
                AudioRecord audioRecord = null;
                ConcurrentLinkedQueue<Byte> queue = pcmQueue;
                short[] buff = new short[bufferSize];
                int read = 0;
                AudioCapture.initDecoder();
                try {
                    audioRecord = createAudioRecord();
                    audioRecord.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing recording skips the read loop, but recordState still becomes 1
                    // below.
                    recording = false;
                }
                recordState = 1;
                // 根据recording的值来判断是否继续录制
                while (recording) {
                    queue = pcmQueue;
                    read = audioRecord.read(buff, 0, buff.length);
                    if (read > 0) {
                        // buff is reused by every read, so each block is copied out at its exact
                        // length before it is stored, queued or decoded.
                        short[] block = new short[read];
                        System.arraycopy(buff, 0, block, 0, read);
                        totalSamples += read;
                        if (saveBlocks) {
                            savedBlocks.add(block);
                        }
                        if (queueBlocks) {
                            shortBlockQueue.add(block);
                            if (shortBlockQueue.size() > 100) {
                                shortBlockQueue.clear();
                            }
                        }
                        feedDecoder(block);
                    }
                }
                queue = pcmQueue;
                try {
                    // 录制结束
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                        while (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                            Log.w("mf.audio.record", " wait ! AudioRecord.RECORDSTATE_STOPPED ");
                            ByteUtils.sleep(100);
                        }
                    } else {

                        Log.w("mf.audio.record", "stop mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED");
                    }
                    audioRecord.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable t) {
                Log.e("mf.audio.record", t.toString());
            }
            // Reached after every exit path, including a Throwable caught above, so callers can
            // poll for 2 to know the thread has finished.
            recordState = 2;
        }
    }

    /**
     * 初始化解码器
     */
    public static void initDecoder() {
        Log.w("mf.audio.record", "decodeModeInit " + getDecodeIndex() + " " + decodeMode);
        AudioDecoder.init(getDecodeIndex(), decodeMode);

    }

    /**
     * 将录音数据送入解码器，解码出的字节放入 pcmQueue
     */
    public static void feedDecoder(short[] audio) {
        // Holds up to 4096 decoded bytes per call. outlen is a one-element array that the decoder
        // fills with the number of bytes it produced.
        byte[] out = new byte[4096];
        int[] outlen = {0};
        int len = audio.length;
        int type = AudioDecoder.decode(getDecodeIndex(), audio, len, out, outlen);
        // A return of 1 sets decodeDone. Other values leave it unchanged, and this method never
        // clears it.
        if (type == 1) {
            // 解码成功
            decodeDone = true;
        }
        if (outlen[0] > 0) { // 有数据
            for (int i = 0; i < outlen[0]; i++) {
                pcmQueue.add(out[i]);
            }
            Log.d("mf.audio.record", "recv data1:" + outlen[0]);
        }
    }
}
