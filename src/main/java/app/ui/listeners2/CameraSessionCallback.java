/*
 * Handles the result of setting up the camera capture session for the camera fragment. On success
 * it stores the session on the fragment and starts the repeating request. Then, on the UI thread,
 * it switches the record button to its stop icon, marks the fragment as recording and starts the
 * recorder. On failure it shows a short "Failed" toast, but only if the fragment still has an
 * activity.
 */
package app.ui.listeners2;

import android.hardware.camera2.CameraCaptureSession;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import in.co.gurupay.R;

public class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraFragment fragment;

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        CameraFragment fragment = this.fragment;
        // Stored first, so the fragment already holds this session when setRepeatingRequest is
        // called with the fragment.
        fragment.captureSession = session;
        CameraFragment.setRepeatingRequest(fragment);
        // The button change and the recorder start are posted to the UI thread because this
        // callback may arrive on another thread.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraSessionCallback.this.fragment.recordButton.setImageResource(R.drawable.ic_stop_recording);
                CameraFragment fragment = CameraSessionCallback.this.fragment;
                fragment.isRecording = true;
                fragment.recorder.start();
            }
        });

    }
    public CameraSessionCallback(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }
}
