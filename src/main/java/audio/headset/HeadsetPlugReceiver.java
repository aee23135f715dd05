/*
 * Tracks wired-headset and Bluetooth hands-free connection state from system broadcasts. A wired
 * plug event also notifies PosController.deviceListener. Plugging in raises music volume to
 * maximum, while unplugging clears HeadsetSignalPlayer.powerOn so the power-on signal has to be
 * played again. HeadsetSignalPlayer.powerOnPlay plays nothing unless wiredHeadsetOn is true.
 */
package audio.headset;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import app.pos.card.PosController;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    public boolean wiredHeadsetOn = false;
    public boolean hfpConnected = false;
    public AudioManager audioManager;

    public HeadsetPlugReceiver(AudioManager audioManager) {
        // Seeds the flag from the current device state so it is correct before the first plug
        // broadcast arrives.
        wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        this.audioManager = audioManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("HeadsetPlugReceiver", "HeadsetPlugReceiver: " + intent.getAction() + " " + intent.getExtras());
        String action = intent.getAction();

        if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            // This branch only ever sets hfpConnected; other SCO states leave it unchanged.
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == scoState) {
                if (hfpConnected == false) {
                    hfpConnected = true;
                }
                Log.i("HeadsetPlugReceiver", "isHFPConnect = " + hfpConnected);
            }
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            if (intent.hasExtra(BluetoothProfile.EXTRA_STATE)) {
                if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED) {
                    hfpConnected = true;
                }
            } else if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_DISCONNECTED) {
                hfpConnected = false;
                Log.i("HeadsetPlugReceiver", "isHFPConnect = " + hfpConnected);
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // The plug broadcast's state extra is 0 for unplugged and 1 for plugged; any other
            // value changes nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    wiredHeadsetOn = false;
                    HeadsetSignalPlayer.powerOn = false;
                    PosController.deviceListener.onDevicePlugout("");
                } else if (intent.getIntExtra("state", 0) == 1) {
                    wiredHeadsetOn = true;
                    PosController.deviceListener.onDevicePlugin("");
                    // Flags 0 set the volume without showing the volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            0);
                }
            }
        } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // The null check comes first because the reason extra may be absent.
            if (reason != null && reason.equals("homekey")) {
                Log.i("HeadsetPlugReceiver", "home key press");
            }
        }
    }
}
