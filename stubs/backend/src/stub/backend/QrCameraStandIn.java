/*
 * Stand-in for the camera behind the Aadhaar QR scanner (zxing's DecoratedBarcodeView): what the camera and decoder
 * hand the scanner when a printed Aadhaar QR code is in view, a BarcodeResult holding the decoded text and the
 * preview frame it came from. Tests pass it to the scanner's CaptureManager.returnResult.
 */
package stub.backend;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;

public final class QrCameraStandIn {

    private QrCameraStandIn() {
    }

    /** The text of the QR code on an Aadhaar letter (the older, plain XML form). */
    public static String aadhaarQrText(String uid, String name) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"" + uid + "\" name=\"" + name
                + "\" gender=\"F\" yob=\"1990\" co=\"\" vtc=\"Pune\" po=\"Pune\" dist=\"Pune\" state=\"Maharashtra\" pc=\"411001\"/>";
    }

    /** A decoded QR code with its 64x64 preview frame (NV21, grey). */
    public static BarcodeResult scan(String text) {
        int w = 64, h = 64;
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0x80);
        SourceData source = new SourceData(frame, w, h, ImageFormat.NV21, 0);
        source.setCropRect(new Rect(0, 0, w, h));
        Result result = new Result(text, text.getBytes(), new ResultPoint[] {new ResultPoint(8, 8), new ResultPoint(56, 8), new ResultPoint(8, 56)},
                BarcodeFormat.QR_CODE);
        return new BarcodeResult(result, source);
    }
}
