/*
 * Handles decoded barcodes for the Aadhaar scanner screen by overriding ZXing's CaptureManager
 * result step. The bitmap of each result is written to a temporary JPEG, then the scanned text is
 * parsed as XML, and the uid attribute of PrintLetterBarcodeData is stored in
 * CustomScannerActivity.aadhaarNumber. A non-empty number finishes that activity with result code
 * 911 and a CODE extra. Otherwise a toast asks for manual entry, and a restart posted 2 s after
 * the result resumes scanning. resultListener must be set to the CustomScannerActivity before any
 * result arrives.
 */
package app.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CustomCaptureManager extends CaptureManager {
    public final Activity activity;
    /**
     * returnResult casts this to CustomScannerActivity, so any other implementation or null fails
     * there.
     */
    public ResultListener resultListener;

    /**
     * Declares no methods; it only marks the object that receives results.
     */
    public interface ResultListener {
    }

    public CustomCaptureManager(Activity activity, DecoratedBarcodeView view) {
        super(activity, view);
        this.activity = activity;
    }

    /**
     * Does not call super.returnResult; the code below decides whether the activity finishes.
     */
    @Override
    public void returnResult(BarcodeResult result) {
        Bitmap barcode = result.getBitmap();

        String barcodeImagePath = null;
        try {
            // Writes a quality 100 JPEG into the cache directory. On IOException, the path passed
            // to resultIntent stays null.
            File barcodeFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
            FileOutputStream fileOutputStream = new FileOutputStream(barcodeFile);
            barcode.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            barcodeImagePath = barcodeFile.getAbsolutePath();
        } catch (IOException e) {
            // the image path stays unset
        }
        Intent intent = CaptureManager.resultIntent(result, barcodeImagePath);
        String resultStr = intent.getStringExtra("SCAN_RESULT");
        Log.e("CustomCaptureManager", "returnResult: ");
        // Without SCAN_RESULT text nothing further happens: the result view is not shown and no
        // restart is posted.
        if (resultStr != null) {
            String scannedText = result.getResult().getText();
            CustomScannerActivity scannerActivity = (CustomScannerActivity) resultListener;
            scannerActivity.scanResultView.setVisibility(View.VISIBLE);
            // The restart is scheduled before parsing, so every path that reaches this point gets
            // it.
            scannerActivity.scanResultView.postDelayed(new ScannerRestartRunnable(scannerActivity), 2000L);
            Log.e("CustomScannerActivity", "onResultFetched: ");
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                // Namespace processing is off, so tag names are compared raw and attributes are
                // read with a null namespace.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(new StringReader(scannedText));
                // the uid attribute of PrintLetterBarcodeData holds the Aadhaar number
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType != XmlPullParser.START_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG && "PrintLetterBarcodeData".equals(parser.getName())) {
                            // A later PrintLetterBarcodeData element overwrites an earlier one,
                            // and a missing uid attribute stores null.
                            scannerActivity.aadhaarNumber = parser.getAttributeValue(null, "uid");
                            parser.getAttributeValue(null, "name");
                            parser.getAttributeValue(null, "gender");
                            parser.getAttributeValue(null, "yob");
                            parser.getAttributeValue(null, "co");
                            parser.getAttributeValue(null, "vtc");
                            parser.getAttributeValue(null, "po");
                            parser.getAttributeValue(null, "dist");
                            parser.getAttributeValue(null, "state");
                            parser.getAttributeValue(null, "pc");
                        } else if (eventType == XmlPullParser.END_TAG) {
                            Log.d("AadhaarParser", "End tag " + parser.getName());
                        } else if (eventType == XmlPullParser.TEXT) {
                            Log.d("AadhaarParser", "Text " + parser.getText());
                        }
                    }
                }
                String aadhaarNumber = scannerActivity.aadhaarNumber;
                // A null or empty number leaves the activity open, and the posted restart then
                // resumes scanning.
                if (aadhaarNumber != null && !aadhaarNumber.equals("")) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("CODE", scannerActivity.aadhaarNumber);
                    // The starting activity must check for result code 911 to read CODE.
                    scannerActivity.setResult(911, resultIntent);
                    scannerActivity.finish();
                } else {
                    Toast.makeText(scannerActivity, "AADHAAR Number Not Found Please Enter Manually", Toast.LENGTH_LONG).show();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Toast.makeText(scannerActivity, "AADHAAR Number Not Found Please Enter Manually", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(scannerActivity, "AADHAAR Number Not Found Please Enter Manually", Toast.LENGTH_LONG).show();
            }
        }
    }
}
