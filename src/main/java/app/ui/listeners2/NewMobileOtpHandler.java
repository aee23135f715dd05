package app.ui.listeners2;

/**
 * Reply to the new mobile number check made by MobileChangeClickListener. It is the same handling
 * as MobileCheckResponseListener: an unregistered number gets an OTP and the OTP sheet opens.
 */
public class NewMobileOtpHandler extends MobileCheckResponseListener {

    public NewMobileOtpHandler(EmailChangeScreen screen) {
        super(screen);
    }
}
