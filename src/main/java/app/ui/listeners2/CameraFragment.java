/*
 * Records a video with sound from the back camera while showing it live on a TextureView. onResume
 * starts a background handler thread and opens the camera once the texture surface exists, and the
 * camera's open callback starts a preview-only session. The record button swaps that session for
 * one that feeds both the preview and a MediaRecorder, and a second tap stops the recorder and
 * rebuilds the preview session. onPause closes the session, camera and recorder before ending the
 * thread, and the camera and session callbacks run on backgroundHandler, so cameraDevice,
 * captureSession and previewBuilder are touched from both threads.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Arrays;

import in.co.gurupay.R;

/**
 * Video KYC recorder: shows the back camera and records a video with sound while the record
 * button is on. The finished video is kept in the app's Movies folder (videoPath).
 */
public class CameraFragment extends BaseFragment {

    public static final String TAG = CameraFragment.class.getSimpleName();
    /**
     * Request code for the joint camera and microphone request; onRequestPermissionsResult only
     * reacts to this code.
     */
    public static final int PERMISSION_REQUEST = 501;

    public Context context;
    public TextureView textureView;
    public ImageView recordButton;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewBuilder;
    public MediaRecorder recorder;
    /**
     * Chooses what the record button does; stopRecording and closeCamera set it back to false.
     */
    public boolean isRecording = false;
    /**
     * Absolute path of the latest recording; each recording gets a new name built from the current
     * milliseconds, such as video_kyc_<millis>.mp4.
     */
    public String videoPath;
    /**
     * Created in onResume and dropped in onPause; the camera open, session and repeating-request
     * callbacks are all delivered on its handler.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public CameraFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for permission checks, the camera service, the output folder and toasts, and is
        // available before onCreateView runs.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_kyc_camera, container, false);
        textureView = view.findViewById(R.id.tvVideoKycPreview);
        recordButton = view.findViewById(R.id.imgVideoKycRecord);
        recordButton.setImageResource(R.drawable.ic_start_recording);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both starts and stops, so the flag alone decides the action.
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is started on every resume because onPause quits the old one, and it must
        // exist before openCamera passes backgroundHandler to the camera.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // When the surface is already there the camera opens at once; otherwise opening waits for
        // onSurfaceTextureAvailable.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The camera is closed while its callback thread still runs, and only then is the thread
        // quit.
        closeCamera();
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
        super.onPause();
    }

    /** Opens the back camera once camera and microphone may be used; asks for them otherwise. */
    public final void openCamera() {
        // Both permissions are needed because the recorder takes audio from the microphone; if
        // either is missing, both are requested and opening resumes from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            // Picks the first camera whose LENS_FACING is back; front and external cameras are
            // skipped.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            if (cameraId == null) {
                Toast.makeText(context, "No camera found", Toast.LENGTH_SHORT).show();
                return;
            }
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // Preview starts only after the device is open; on disconnect or error the
                    // device is closed and nulled, so startPreview and startRecording then return
                    // early.
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, backgroundHandler);
        } catch (CameraAccessException | SecurityException e) {
            // openCamera throws SecurityException when camera permission is not held; both
            // failures are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when exactly two results come back and both are granted; a denial
        // or a cancelled dialog with an empty array leaves it closed.
        if (requestCode == PERMISSION_REQUEST && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /** Shows the camera picture without recording. */
    public final void startPreview() {
        if (cameraDevice == null || !textureView.isAvailable()) {
            return;
        }
        try {
            // Any earlier session, preview or recording, is closed before the preview-only session
            // is built.
            closeSession();
            Surface previewSurface = new Surface(textureView.getSurfaceTexture());
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(previewSurface);
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    // The session is stored before the static helper runs because that helper
                    // returns without it.
                    setRepeatingRequest(CameraFragment.this);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /** Keeps sending the current request (preview or recording) to the open session. */
    public static void setRepeatingRequest(CameraFragment fragment) {
        // Either field may already be null if closeCamera ran on the main thread before this
        // callback arrived.
        if (fragment.cameraDevice == null || fragment.captureSession == null) {
            return;
        }
        try {
            // Automatic control mode is set on every build, so both the preview and record
            // templates run with it.
            fragment.previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            fragment.captureSession.setRepeatingRequest(fragment.previewBuilder.build(), null, fragment.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /** Starts recording: CameraSessionCallback starts the recorder once the session is ready. */
    public final void startRecording() {
        if (cameraDevice == null || !textureView.isAvailable()) {
            return;
        }
        try {
            closeSession();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            videoPath = new File(dir, "video_kyc_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format, then file, encoding
            // settings and encoders, then prepare; calling a setter out of order throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(videoPath);
            // About 1 Mbit/s at 30 frames per second for a 640 by 480 H.264 video with AAC sound.
            recorder.setVideoEncodingBitRate(1000000);
            recorder.setVideoFrameRate(30);
            recorder.setVideoSize(640, 480);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();

            Surface previewSurface = new Surface(textureView.getSurfaceTexture());
            // The recorder's surface can only be fetched after prepare, so preparation must come
            // first.
            Surface recorderSurface = recorder.getSurface();
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            previewBuilder.addTarget(previewSurface);
            // Both surfaces are targets of one request, so the preview keeps running while frames
            // go to the recorder.
            previewBuilder.addTarget(recorderSurface);
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, recorderSurface),
                    new CameraSessionCallback(this), backgroundHandler);
        } catch (Exception e) {
            // Any failure from setup, prepare or session creation is only logged here, and the
            // button state is not touched.
            Log.e(TAG, "startRecording: " + e);
        }
    }

    /** Stops the recording, keeps the video and goes back to the preview. */
    public final void stopRecording() {
        // Flag and icon are reset first, so the button shows start again even if stopping throws.
        isRecording = false;
        recordButton.setImageResource(R.drawable.ic_start_recording);
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when
            // stopped right after starting; it is logged and the method carries on.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording: " + e);
        }
        // reset returns the recorder to its idle state; it is released only in closeCamera.
        recorder.reset();
        Toast.makeText(context, "Video saved", Toast.LENGTH_SHORT).show();
        // Rebuilding the preview closes the recording session and its recorder surface.
        startPreview();
    }

    /**
     * Nulling the field makes setRepeatingRequest skip a closed session.
     */
    private void closeSession() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
    }

    private void closeCamera() {
        // Session first, then device, then recorder, so the device is never closed under a live
        // session.
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        isRecording = false;
    }
}
