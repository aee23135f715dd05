package app.callbacks;

/**
 * Told whether the OTP the user entered was verified.
 */
public interface MarkerCallback {
    void onOtpVerified(boolean verified);
}
