/*
 * Re-registers the headset receiver by unregistering the current one and registering a fresh one.
 */
package audio.headset;

public final class ReceiverRestartTask implements Runnable {
    @Override
    public final void run() {
        HeadsetSignalPlayer.unregisterHeadsetReceiver();
        HeadsetSignalPlayer.registerHeadsetReceiver();
    }
}
