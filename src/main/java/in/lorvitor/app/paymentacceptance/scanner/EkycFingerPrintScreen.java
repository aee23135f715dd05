package in.lorvitor.app.paymentacceptance.scanner;

import app.api2.ApiUrls;

/**
 * Biometric step of the payment-acceptance channel eKYC. It runs like the AEPS one (RD service
 * INFO, CAPTURE with the wadh from the OTP step) and posts the capture to the merchant portal's
 * biometric eKYC endpoint.
 */
public class EkycFingerPrintScreen extends in.lorvitor.app.aeps.scanner.EkycFingerPrintScreen {

    @Override
    public String biometricUrl() {
        return ApiUrls.biometricUrl;
    }
}
