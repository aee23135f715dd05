/*
 * Implements the headset-jack channel, with all of its state held in static fields of
 * HeadsetSignalPlayer and AudioCapture, so every instance shares that state. init fills the tone
 * tables and the AudioTrack and re-registers the headset receiver; it must run before connect.
 * connect reads key=value parameters into those statics, starts an AudioCapture.RecordThread,
 * waits for it and calls powerOnPlay. write2 builds packets from bytes and plays them. read and
 * available drain AudioCapture.pcmQueue. disconnect stops recording by clearing the recording flag
 * and polling recordState, can write the saved sample blocks to a file, and clears powerOn.
 */
package app.bluetooth2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import app.pos.card.ParamParser;
import app.storage.FileNameHelper;
import app.ui.util.UiHelper;
import app.pos.ByteUtils;
import audio.headset.AudioCapture;
import audio.headset.HeadsetSignalPlayer;
import audio.headset.NoOpPlaybackListener;
import audio.headset.ReceiverRestartTask;
import audio.headset.ReceiverUnregisterTask;
import com.mf.audio.decode.AudioDecoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 耳机通讯audio
 */
public class AudioChannel implements CommChannel {
    /**
     * 通道初始化
     * @param context context
     */
    @Override
    public void init(Context context) {
        HeadsetSignalPlayer.playThread = 1;
        HeadsetSignalPlayer.deviceBuffer = new short[135000];
        HeadsetSignalPlayer.playbackRate = 44100;
        HeadsetSignalPlayer.oneToneA = new short[10];
        HeadsetSignalPlayer.oneToneB = new short[10];
        HeadsetSignalPlayer.zeroToneB = new short[10];
        HeadsetSignalPlayer.zeroToneA = new short[10];

        int i;
        // Each 10-sample table has two halves of 5 samples. oneToneA steps from -32768 up to 32767
        // at sample 5 and oneToneB does the reverse, while zeroToneA stays at 32767 and zeroToneB
        // at -32768 throughout.
        for (i = 0; i < 10; ++i) {
            if (i < 5) {
                HeadsetSignalPlayer.oneToneA[i] = -32768;
                HeadsetSignalPlayer.zeroToneB[i] = -32768;
                HeadsetSignalPlayer.oneToneB[i] = 32767;
                HeadsetSignalPlayer.zeroToneA[i] = 32767;
            } else {
                HeadsetSignalPlayer.oneToneA[i] = 32767;
                HeadsetSignalPlayer.zeroToneB[i] = -32768;
                HeadsetSignalPlayer.oneToneB[i] = -32768;
                HeadsetSignalPlayer.zeroToneA[i] = 32767;
            }
        }

        // The minimum buffer size is queried with the same rate (44100), mono and 16-bit settings
        // that the streaming AudioTrack is then built with.
        HeadsetSignalPlayer.trackBufferSize = AudioTrack.getMinBufferSize(HeadsetSignalPlayer.playbackRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        HeadsetSignalPlayer.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, HeadsetSignalPlayer.playbackRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, HeadsetSignalPlayer.trackBufferSize, AudioTrack.MODE_STREAM);
        HeadsetSignalPlayer.audioTrack.setPlaybackPositionUpdateListener(new NoOpPlaybackListener());
        HeadsetSignalPlayer.context = context;
        // An Activity context runs the receiver restart on its UI thread through
        // ReceiverRestartTask. Any other context unregisters and then registers the receiver
        // directly on the calling thread.
        if (context instanceof Activity)
            ((Activity) HeadsetSignalPlayer.context).runOnUiThread(new ReceiverRestartTask());
        else {
            HeadsetSignalPlayer.unregisterHeadsetReceiver();
            HeadsetSignalPlayer.registerHeadsetReceiver();
        }
    }

    /**
     * 通道销毁
     */
    @Override
    public void destroy() {
        // Recording is stopped first. The receiver is then unregistered, on the UI thread when the
        // stored context is an Activity, and nothing is unregistered when init never stored a
        // context.
        disconnect();
        if (HeadsetSignalPlayer.context != null) {
            if (HeadsetSignalPlayer.context instanceof Activity) {
                ((Activity) HeadsetSignalPlayer.context).runOnUiThread(new ReceiverUnregisterTask());
            } else {
                HeadsetSignalPlayer.unregisterHeadsetReceiver();
            }

        }
    }

    @Override
    public boolean isConnected() {
        // Returns the powerOn flag, which disconnect clears and connect returns as its result.
        return HeadsetSignalPlayer.powerOn;
    }

    @Override
    public void clearBuffer() {
        // Reads and discards chunks of 1024 elements until pcmQueue reports size 0, so the loop
        // keeps running as long as elements keep being added.
        while (AudioCapture.pcmQueue.size() > 0)
            read(new byte[1024], 0, 1024);
    }

    /**
     * 通道连接
     * @param params 连接的参数
     * @return 连接成功与否
     */
    @Override
    public boolean connect(String params) {

        int bpsBase;
        boolean saveAudio = false;

        // A second connect while powerOn is true returns at once, so its params take no effect
        // until disconnect.
        if (HeadsetSignalPlayer.powerOn == true) {
            Log.w("CommAudio", "connect    MfAudioTrack.isconnect()");
            return true;
        }

        String libVersion = "";
        Map<String, String> paramMap = ParamParser.parse(params);
        if (paramMap.containsKey("audiosave")) {
            saveAudio = paramMap.get("audiosave").equals("1");
            if (saveAudio) {
                int[] values = new int[ParamParser.paramCount];
                int[] defaultValues = ParamParser.defaultValues;
                // values starts as a copy of ParamParser.defaultValues, and each non-empty key
                // found in params replaces its slot. For example, defaults {1,2} with slot 1's key
                // set to 5 give {1,5}, joined by '-' into sval as "1-5".
                for (int i = 0; i < defaultValues.length; ++i) {
                    values[i] = defaultValues[i];
                }

                Map<String, String> allparams = ParamParser.parse(params);
                for (int i = 0; i < ParamParser.paramKeys.length; i++) {
                    if (ParamParser.paramKeys[i].length() > 0 && allparams.containsKey(ParamParser.paramKeys[i])) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // which aborts connect; the same holds for every numeric key below.
                        values[i] = Integer.parseInt(allparams.get(ParamParser.paramKeys[i]));
                    }

                }
                String sval = "";
                for (int i = 0; i < values.length; ++i) {
                    if (i != 0)
                        sval = UiHelper.concatTwoStrings(sval, "-");
                    sval = UiHelper.appendToNewBuilder(sval).append(values[i]).toString();
                }
            }
        }

        bpsBase = 0;


        if (paramMap.containsKey("setBpsBase")) {
            bpsBase = Integer.parseInt(paramMap.get("setBpsBase"));
            // Only 0 or 1 are kept; any other number, for example 2 or -1, falls back to 0.
            if (bpsBase < 0 || bpsBase > 1)
                bpsBase = 0;
        }
        if (paramMap.containsKey("sendleading")) {
            HeadsetSignalPlayer.leadInCount = Integer.parseInt(paramMap.get("sendleading"));
        }

        if (paramMap.containsKey("sendleading2")) {
            HeadsetSignalPlayer.trailCount = Integer.parseInt(paramMap.get("sendleading2"));
        }
        if (paramMap.containsKey("nMaxVolume")) {
            HeadsetSignalPlayer.volumePercent = Integer.parseInt(paramMap.get("nMaxVolume"));
        }
        // A sendPacketSize of 0, which is also the value when the key is absent, makes write2 send
        // all data as one packet.
        if (paramMap.containsKey("nsendpacksize")) {
            HeadsetSignalPlayer.sendPacketSize = Integer.parseInt(paramMap.get("nsendpacksize"));
        } else {
            HeadsetSignalPlayer.sendPacketSize = 0;
        }

        //设定解码用的策略参数

        int[] decodeParam = new int[3];
        // decodeParam[1] defaults to 1 only on one specific device model and to 0 elsewhere.
        // decodeParam[0] is 1 either way, dflag0 and dflag1 override both, and the third slot
        // stays 0.
        if ("HUAWEI G750-T01".equals(Build.MODEL)) {
            decodeParam[0] = 1;
            decodeParam[1] = 1;
        } else {
            decodeParam[0] = 1;
            decodeParam[1] = 0;
        }

        if (paramMap.containsKey("dflag0"))
            decodeParam[0] = Integer.parseInt(paramMap.get("dflag0"));
        if (paramMap.containsKey("dflag1"))
            decodeParam[1] = Integer.parseInt(paramMap.get("dflag1"));

        if (paramMap.containsKey("audioSource")) {

            AudioCapture.audioSource = Integer.parseInt(paramMap.get("audioSource"));

        } else {
            // Without an audioSource key, capture uses MediaRecorder.AudioSource.MIC.
            AudioCapture.audioSource = MediaRecorder.AudioSource.MIC;//default
        }
        if (paramMap.containsKey("sendmode")) {
            // sendmode 1 makes write2 call powerOnPlay before every send; an absent key resets the
            // mode to 0.
            HeadsetSignalPlayer.headsetMode = Integer.parseInt(paramMap.get("sendmode"));
        } else
            HeadsetSignalPlayer.headsetMode = 0;


        AudioCapture.decodeIndexes = decodeParam;
        AudioCapture.bpsBase = bpsBase;
        Log.w("mf.audio.record", "setBpsBase " + bpsBase);
        Log.i("mf.audio.record", "startRecord ");
        // Waits up to 100 polls, each after ByteUtils.sleep(100), for recordState to return to 0;
        // on timeout it carries on anyway.
        int ntry = 100;
        while (AudioCapture.recordState != 0 && ntry > 0) {
            ByteUtils.sleep(100);
            Log.e("mf.audio.record", "startRecord wait status " + AudioCapture.recordState);
            ntry--;
        }
        // The run flags are set before the new RecordThread starts, and savedBlocks is emptied so
        // that a saved file holds only this session's samples.
        AudioCapture.saveBlocks = saveAudio;
        AudioCapture.stopRequested = false;
        AudioCapture.recording = true;
        AudioCapture.decodeDone = false;
        AudioCapture.savedBlocks.clear();

        // the decoder library version is a zero-terminated string of at most 64 bytes
        byte[] verBuf = new byte[64];
        AudioDecoder.getLibVersion(verBuf);
        int verLen;
        // verLen counts the bytes before the first zero, up to 64; a buffer with no zero byte
        // gives 64, so copyLen below always equals verLen.
        for (verLen = 0; verLen < 64 && verBuf[verLen] != 0; verLen++) {
        }
        if (verLen > 0) {
            byte[] ver = new byte[verLen];
            int copyLen = 64;
            if (verLen <= 64)
                copyLen = verLen;
            for (int i = 0; i < copyLen; i++) {
                try {
                    ver[i] = verBuf[i];
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            try {
                // The bytes are decoded as UTF-8. A zero-length version leaves libVersion empty,
                // and it is used only in the log line.
                libVersion = new String(ver, "UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Log.w("mf.audio.record", "lib ver:" + libVersion);

        // recordState is reset to 0 before start, then the loop waits up to 100 polls for the
        // thread to report 1; a timeout is not treated as failure.
        AudioCapture.recordState = 0;
        AudioCapture.recordThread = new AudioCapture.RecordThread();
        AudioCapture.recordThread.start();
        ntry = 100;
        while (AudioCapture.recordState != 1 && ntry > 0) {
            ByteUtils.sleep(100);
            Log.i("mf.audio.record", "startRecord wait status2 " + AudioCapture.recordState);
            ntry--;
        }
        // The result is powerOn as read after powerOnPlay and a 100 ms Thread.sleep, not the
        // recording state.
        HeadsetSignalPlayer.powerOnPlay();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return HeadsetSignalPlayer.powerOn;
    }

    @Override
    public int write2(byte[] buffer, int offset, int size) {
        AudioCapture.decodeDone = false;

        // Copies size bytes starting at offset; an offset plus size past the end of buffer throws
        // ArrayIndexOutOfBoundsException.
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = buffer[offset + i];
        }

        if (HeadsetSignalPlayer.headsetMode == 1) {
            HeadsetSignalPlayer.powerOnPlay();
        }
        if (HeadsetSignalPlayer.sendPacketSize == 0) {
            byte[] one = HeadsetSignalPlayer.buildPacket(data);
            HeadsetSignalPlayer.playPacket(one);
        } else {
            // Splits data into chunks of at most sendPacketSize, each built and played on its own
            // with ByteUtils.sleep(100) after it. For example, size 25 with sendPacketSize 10
            // plays 10, 10 and 5 bytes.
            int n = size;
            int off = 0;
            while (n > 0) {
                int one_size = n;
                if (one_size > HeadsetSignalPlayer.sendPacketSize)
                    one_size = HeadsetSignalPlayer.sendPacketSize;
                byte[] one_data = new byte[one_size];
                System.arraycopy(data, off, one_data, 0, one_size);
                byte[] one = HeadsetSignalPlayer.buildPacket(one_data);
                HeadsetSignalPlayer.playPacket(one);
                off += one_size;
                n -= one_size;
                ByteUtils.sleep(100);
            }
        }
        AudioCapture.decodeDone = false;

        // Always returns size; playback results are not checked.
        return size;
    }

    /**
     * 通道读数据
     * @param buffer buffer
     * @param offset 偏移点
     * @param size   读取长度
     * @return 实际读取长度
     */
    @Override
    public int read(byte[] buffer, int offset, int size) {
        int i;
        // Each queued element is narrowed with byteValue. The loop stops at size or when the queue
        // is empty, so it can return less than size, including 0.
        for (i = 0; i < size && !AudioCapture.pcmQueue.isEmpty(); i++) {
            buffer[i + offset] = AudioCapture.pcmQueue.poll().byteValue();
        }
        return i;
    }


    @Override
    public int available() {
        // Counts queued elements, which read hands out one byte each.
        return AudioCapture.pcmQueue.size();
    }

    @Override
    public void disconnect() {
        // Only an active recording is stopped: recording is cleared, then up to 100 polls with
        // ByteUtils.sleep(300) wait for recordState to reach 2.
        if (AudioCapture.recording == true) {
            AudioCapture.recording = false;
            int ntry = 100;
            while (AudioCapture.recordState != 2 && ntry > 0) {
                ByteUtils.sleep(300);
                ntry--;
                Log.i("mf.audio.record", "stopRecord wait status " + AudioCapture.recordState);
            }
            if (AudioCapture.saveBlocks == true) {
                int blockCount = AudioCapture.savedBlocks.size();
                int byteCount = 0;
                int i, j;
                for (i = 0; i < blockCount; ++i)
                    byteCount += AudioCapture.savedBlocks.get(i).length;

                // Doubled because each short sample becomes two bytes; blocks of 3 and 5 samples
                // give 16 bytes.
                byteCount *= 2;
                byte[] data = new byte[byteCount];

                // Only the first blockCount blocks are written; a changed count is only logged.
                if (blockCount != AudioCapture.savedBlocks.size())
                    Log.w("mf.audio.record", "save error");

                int bytesppos = 0; //每次采样为16位
                for (i = 0; i < blockCount; ++i) {
                    short[] one = AudioCapture.savedBlocks.get(i);
                    for (j = 0; j < one.length; ++j) {
                        // Samples are written little-endian, low byte first; for example, -2
                        // (0xFFFE) is stored as FE then FF.
                        data[bytesppos + 1] = (byte) ((one[j] >> 8) & 0xFF);
                        data[bytesppos + 0] = (byte) ((one[j]) & 0xFF);
                        bytesppos += 2;
                    }
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Calendar cal = Calendar.getInstance();
                // The file path comes from FileNameHelper in the "audio" area, named with the
                // current time as yyyyMMddHHmmss, and .xnv is appended below.
                String fname = FileNameHelper.buildFilePath("audio", sdf.format(new Date(cal.getTimeInMillis())) + "-" + null);

                // Nothing is written when no samples were saved. Write failures are only printed,
                // and savedBlocks is cleared either way.
                if (byteCount != 0) {
                    String path = fname + ".xnv";
                    try {
                        FileOutputStream out = new FileOutputStream(path, false);
                        Log.w("MfAudioMisc", "saveWaveFile:" + path + " " + byteCount);
                        out.write(data);
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AudioCapture.savedBlocks.clear();
            }
            // Resetting recordState to 0 lets the first wait in the next connect pass at once.
            AudioCapture.recordState = 0;
        }
        // powerOn is cleared even when no recording was active.
        HeadsetSignalPlayer.powerOn = false;
    }
}
