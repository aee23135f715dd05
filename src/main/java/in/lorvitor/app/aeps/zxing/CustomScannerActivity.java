package in.lorvitor.app.aeps.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.scanner.CustomCaptureManager;
import app.scanner.ScannerFinishClickListener;
import app.scanner.ScannerRestartClickListener;
import app.scanner.SettingsOpenListener;

import in.co.gurupay.R;

/**
 * Scans the QR code printed on an Aadhaar letter or card. CustomCaptureManager reads the uid out
 * of the scanned XML and finishes this screen with result code 911 and the number in "CODE".
 */
public class CustomScannerActivity extends AppCompatActivity implements CustomCaptureManager.ResultListener {

    public DecoratedBarcodeView barcodeView;
    public CustomCaptureManager captureManager;
    /** Shown while a scanned code is being read; scanning restarts two seconds later. */
    public View scanResultView;
    public String aadhaarNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        scanResultView = findViewById(R.id.scanResultView);
        scanResultView.setVisibility(View.GONE);
        findViewById(R.id.btnScannerClose).setOnClickListener(new ScannerFinishClickListener(this));
        findViewById(R.id.btnScannerRestart).setOnClickListener(new ScannerRestartClickListener(this));

        captureManager = new CustomCaptureManager(this, barcodeView);
        captureManager.resultListener = this;
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    /** Hides the result overlay and decodes the next code the camera sees. */
    public void restartScanning() {
        scanResultView.setVisibility(View.GONE);
        barcodeView.resume();
        captureManager.decode();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    /**
     * Without the camera permission there is nothing to scan: the user is offered the app's
     * settings screen, and the scanner closes otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            new AlertDialog.Builder(this)
                    .setTitle("Camera permission")
                    .setMessage("Allow the camera permission in the app settings to scan the Aadhaar QR code.")
                    .setPositiveButton("Settings", new SettingsOpenListener(this))
                    .setNegativeButton("Cancel", null)
                    .setOnDismissListener(dialog -> finish())
                    .show();
        }
    }
}
