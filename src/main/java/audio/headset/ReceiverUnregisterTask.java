/*
 * Unregisters and clears the headset plug receiver when run.
 */
package audio.headset;

public final class ReceiverUnregisterTask implements Runnable {
    @Override
    public final void run() {
        HeadsetSignalPlayer.unregisterHeadsetReceiver();
    }
}
