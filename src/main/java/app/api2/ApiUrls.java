/*
 * Holds the endpoint addresses, all on one host under /api, that request code reads as static
 * fields. Some are written whole and others are built by UiHelper.concatTwoStrings from the base
 * and a path when the class is first loaded. Several end in a query key such as ?aadhaar= or
 * ?otp=, so callers append the value right after them. The OTP request in ChannelAadhaarRequest
 * also appends channelIdParam and sourceParam, each followed by its value.
 */
package app.api2;

import app.ui.util.UiHelper;

public class ApiUrls {

    /**
     * Not final, unlike most of the URLs below, so any code can reassign it at runtime; it ends in
     * a slash.
     */
    public static String getUserDetailsUrl = "https://merchant-portal.example/api/get-user-details/";

    public static final String linkCreateUrl = "https://merchant-portal.example/api/payment/link-create";
    public static final String upiQrAcceptUrl = "https://merchant-portal.example/api/qr/upi-qr-accept";
    public static final String generateStaticQrUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/qr/generate-static-qr");
    public static String paymentLinkSearchUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/payment/link-search/");
    /**
     * The space in the path is already percent-encoded as %20, so this string must not be encoded
     * a second time.
     */
    public static String paymentLinkTop10Url = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/payment/link-search/top10/Payment%20Acceptance");
    public static final String b2bReportsUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/b2b-reports/get-b2b-reports");
    public static final String qrCallbackStatusUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/qr/callback-status-check");
    public static final String qrRefundUrl = "https://merchant-portal.example/api/qr/refund";

    //complain start
    public static final String complainReportUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/Complain/complain-report-get");
    public static final String complainRaiseUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/Complain/complain-raise");
    public static final String complainTypeUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/Complain/complain-type-get");
    public static final String issueComplainMappingUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/Complain/issue-complain-mapping-get");

    // Channel EKYC
    public static String sendOtpUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/user-provider-kyc/send-otp?aadhaar=");
    /**
     * Added after the Aadhaar digits on sendOtpUrl and followed by the channel id; sourceParam
     * comes next with the app name, giving ...?aadhaar=<digits>&ChannelId=<id>&Source=<name>.
     */
    public static String channelIdParam = "&ChannelId=";
    public static String sourceParam = "&Source=";
    public static String biometricUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/user-provider-kyc/biometric");
    public static String resendOtpUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/user-provider-kyc/resend-otp");
    /**
     * Ends in ?otp=, so the entered code is appended directly to this string.
     */
    public static String validateOtpUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/user-provider-kyc/validate-otp?otp=");
    public static String activeChannelsUrl = UiHelper.concatTwoStrings("https://merchant-portal.example/api", "/aeps/get-active-channels");
}
