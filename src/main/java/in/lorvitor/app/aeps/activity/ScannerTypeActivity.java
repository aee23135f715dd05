/*
 * Shows the activity_scanner_type layout and nothing more; it sets no listeners, reads no extras
 * and keeps no state.
 */
package in.lorvitor.app.aeps.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.co.gurupay.R;

public class ScannerTypeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_type);
    }
}
