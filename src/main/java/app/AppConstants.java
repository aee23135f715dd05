/*
 * Holds the server addresses as fixed strings spread over four hosts and grouped by feature, plus
 * resolveUrl, which can redirect any one of them to a single server named by a system property.
 * The fields are compile-time string constants, so Java copies their values into each class that
 * uses them; changing one means rebuilding those classes. Only a value passed through resolveUrl
 * is redirected. resolveUrl keeps the original host as the first path segment on that server, so
 * one server can still tell the four hosts apart.
 */
package app;

import java.net.URI;

/**
 * Server addresses the screens call. Each address is written out in full; callers that append a
 * value (an id, a number, a query) rely on the address ending exactly where that value belongs.
 */
public class AppConstants {

    /** System property naming a server that stands in for every host below (e.g. http://127.0.0.1:8089). */
    public static final String SERVER_PROPERTY = "gurupay.server";

    // Shared base addresses; callers append a path segment ("null", a service number, a user name,
    // a mobile number) or post to them as they are.
    public static final String baseUrl = "https://payments.example/api/";
    /**
     * This is on a different host from baseUrl above despite the near-identical name, so the two
     * are not interchangeable.
     */
    public static final String BASE_URL = "https://merchant-portal.example/api/";
    /**
     * This sits under baseUrl's user path rather than the account path that the other reset
     * addresses use. It has no trailing slash, so it is used exactly as written.
     */
    public static final String resetPinOtpUrl = "https://payments.example/api/user/reset-pin";

    // Login, session and user
    public static final String loginUrl = "https://payments.example/api/account/login";
    public static final String loginDeviceOtpUrl = "https://payments.example/api/account/login-device-otp";
    public static final String DEVICE_OTP_URL = "https://payments.example/api/account/resend-device-otp";
    /**
     * The trailing slash means an appended value becomes the final path segment; resolveUrl keeps
     * that segment because it copies the raw path.
     */
    public static final String accountStatusBaseUrl = "https://payments.example/api/account/get-account-status/";
    public static final String configUrl = "https://payments.example/api/account/get-config";
    public static final String matmAccessUrl = "https://payments.example/api/account/matm-access";
    public static final String userDetailsUrl = "https://payments.example/api/account/get-user-details";
    public static final String PROFILE_URL = "https://payments.example/api/account/get-profile";
    public static final String STATUS_URL = "https://payments.example/api/account/get-status";
    public static final String FCM_URL = "https://payments.example/api/account/update-fcm-id";
    public static final String authUrl = "https://payments.example/api/account/authenticate";
    public static final String otpUrl = "https://payments.example/api/account/send-otp";
    public static final String verifyOtpUrl = "https://payments.example/api/account/verify-otp";
    public static final String OTP_URL = "https://payments.example/api/account/reset-password-send-otp";
    public static final String FORGOT_PASSWORD_OTP_URL = "https://payments.example/api/account/forgot-password-otp";
    public static final String RESET_PASSWORD_OTP_URL = "https://payments.example/api/account/reset-password-otp";
    public static final String resetPasswordOtpUrl = "https://payments.example/api/account/reset-password-verify-otp";
    public static final String resetPasswordUrl = "https://payments.example/api/account/reset-password";
    public static final String resetPinUrl = "https://payments.example/api/account/reset-pin-otp";
    public static final String mobileOtpUrl = "https://payments.example/api/account/mobile-otp";
    public static final String MOBILE_NUMBER_URL = "https://payments.example/api/account/verify-mobile-otp";
    /**
     * This also ends in a slash, so an appended value becomes its last path segment.
     */
    public static final String newMobileOtpUrl = "https://payments.example/api/account/new-mobile-otp/";
    public static final String mobileChangeUrl = "https://payments.example/api/account/change-mobile";
    /**
     * This ends in a slash and takes one appended segment, like newMobileOtpUrl.
     */
    public static final String emailCheckUrl = "https://payments.example/api/account/check-email/";
    public static final String emailChangeUrl = "https://payments.example/api/account/change-email";

    // Registration and onboarding
    public static final String registrationUrl = "https://merchant-portal.example/api/registration/register";
    /**
     * This group is on BASE_URL's host except PAN_APPLY_URL, the two eKYC addresses and
     * aepsKycUrl. Each address here that ends in a slash takes one value appended as its last
     * segment.
     */
    public static final String BUSINESS_DETAILS_URL = "https://merchant-portal.example/api/registration/business-details";
    public static final String INVITE_CODE_URL = "https://merchant-portal.example/api/registration/validate-invite-code/";
    public static final String PINCODE_URL = "https://merchant-portal.example/api/registration/get-pincode-details/";
    public static final String panValidationUrl = "https://merchant-portal.example/api/registration/validate-pan/";
    public static final String URL_PAN_DETAILS = "https://merchant-portal.example/api/pan/get-pan-details/";
    public static final String panUrlBase = "https://merchant-portal.example/api/pan/verify-pan/";
    /**
     * Unlike the other PAN addresses, this one ends without a slash, so it is posted to exactly as
     * written.
     */
    public static final String PAN_APPLY_URL = "https://payments.example/api/pan/apply";
    public static final String panFetchUrl = "https://merchant-portal.example/api/pan/fetch-pan/";
    public static final String gstFetchUrl = "https://merchant-portal.example/api/gst/fetch-gst/";
    public static final String gstUpdateUrl = "https://merchant-portal.example/api/gst/update-gst/";
    public static final String documentFetchUrl = "https://merchant-portal.example/api/documents/get-documents";
    public static final String documentUploadUrl = "https://merchant-portal.example/api/documents/upload-document";
    public static final String UPLOAD_DOCUMENTS_URL = "https://merchant-portal.example/api/documents/upload-documents";
    public static final String UPLOADS_URL = "https://merchant-portal.example/api/documents/get-uploads";
    public static final String UPLOAD_FILE_URL = "https://merchant-portal.example/api/documents/upload-file";
    /**
     * This ends in a query key and an equals sign, so an appended value becomes that parameter's
     * value. A value holding characters such as & or # would break out of the parameter unless it
     * is encoded. resolveUrl carries the value over inside the raw query.
     */
    public static final String EKYC_AADHAAR_URL = "https://service.example/api/ekyc/aadhaar-otp?aadhaar=";
    /**
     * This has the same query-key ending as the address above and is on the same host as the
     * recharge group.
     */
    public static final String EKYC_VERIFY_URL = "https://service.example/api/ekyc/verify-otp?aadhaar=";
    public static final String aepsKycUrl = "https://payments.example/api/aeps/get-kyc-status";

    // Dashboard and services
    public static final String DASHBOARD_LIST_URL = "https://payments.example/api/dashboard/get-dashboard-list";
    public static final String NOTIFICATIONS_URL = "https://payments.example/api/dashboard/get-notifications";
    public static final String advertisementUrl = "https://payments.example/api/dashboard/get-advertisements";
    public static final String trainingVideosUrl = "https://payments.example/api/dashboard/get-training-videos";
    public static final String SERVICE_ACCESS_URL = "https://payments.example/api/services/get-service-access";
    public static final String SERVICE_TRANSACTIONS_URL = "https://payments.example/api/services/get-service-transactions";
    public static final String fetchDetailsUrl = "https://payments.example/api/services/get-service-details";
    public static final String purchaseProductUrl = "https://payments.example/api/services/purchase-product";
    public static final String GET_COMBO = "https://payments.example/api/services/get-combo-products";
    public static final String CARD_TRANSACTIONS_URL = "https://payments.example/api/matm/get-card-transactions";
    public static final String CERTIFICATE_INFO_URL = "https://payments.example/api/user/get-certificate-info";
    public static final String savingAccountUrl = "https://payments.example/api/saving-account/get-onboarding-url";

    // Wallet, balance and top-up
    public static final String balanceUrl = "https://payments.example/api/wallet/get-balance";
    /**
     * The trailing slash means one appended value becomes the last path segment.
     */
    public static final String chargeUrl = "https://payments.example/api/wallet/get-charges/";
    public static final String LIMIT_TOPUP_URL = "https://payments.example/api/wallet/limit-topup";
    public static final String depositUrl = "https://payments.example/api/wallet/deposit";
    public static final String DEPOSIT_URL = "https://payments.example/api/wallet/offline-deposit";
    public static final String DEPOSIT_REQUESTS_URL = "https://payments.example/api/wallet/get-deposit-requests";
    public static final String WALLET_DEPOSIT_TRANSACTIONS_URL = "https://payments.example/api/wallet/get-deposit-transactions";
    public static final String WALLET_TO_BANK_URL = "https://payments.example/api/wallet/wallet-to-bank";
    /**
     * This ends in a slash and takes one appended segment.
     */
    public static final String TRANSFER_RECIPIENT_URL = "https://payments.example/api/wallet/get-recipient/";
    public static final String PAYMENT_OPTIONS_URL = "https://payments.example/api/wallet/get-payment-options";
    public static final String OPTIONS_URL = "https://payments.example/api/wallet/get-card-options";
    public static final String PAYMENT_URL = "https://payments.example/api/wallet/card-payment";
    public static final String netBankingUrl = "https://payments.example/api/wallet/get-netbanking-banks";
    public static final String paymentUrl = "https://payments.example/api/wallet/netbanking-payment";
    public static final String PAYMENT_REQUEST_URL = "https://payments.example/api/wallet/payment-request";
    public static final String VIRTUAL_ACCOUNT_URL = "https://payments.example/api/virtual-account/get-virtual-account";
    public static final String VIRTUAL_ACCOUNT_DETAILS_URL = "https://payments.example/api/virtual-account/get-details";
    public static final String CREATE_VIRTUAL_ACCOUNT_URL = "https://payments.example/api/virtual-account/create";

    // Banks
    public static final String BANK_LIST_URL = "https://payments.example/api/Miscellaneous/get-banks";
    public static final String ADD_BANK_DETAIL = "https://payments.example/api/bank/add-bank-detail";
    public static final String ACCEPT_BANK_URL = "https://payments.example/api/bank/accept-bank";
    public static final String USER_BANK_LIST_URL = "https://payments.example/api/bank/get-user-banks";
    /**
     * This is listed with the bank addresses but sits under the wallet path.
     */
    public static final String OFFLINE_BANKS_URL = "https://payments.example/api/wallet/get-deposit-banks";

    // Recharge
    public static final String rechargeUrl = "https://service.example/api/recharge/recharge";
    /**
     * Like rechargeUrl above, this is on the eKYC host, and the two differ only in their last
     * segment.
     */
    public static final String RECHARGE_URL = "https://service.example/api/recharge/make-recharge";
    public static final String RECHARGE_REPORT_URL = "https://service.example/api/recharge/get-recharge-report";
    public static final String OPERATORS_URL = "https://service.example/api/recharge/get-operators";
    /**
     * This ends in a slash; an appended value becomes the last path segment.
     */
    public static final String OPERATOR_LOOKUP_URL = "https://service.example/api/recharge/get-operator-circle/";
    public static final String CIRCLES_URL = "https://service.example/api/recharge/get-circles";
    public static final String PLANS_URL = "https://service.example/api/recharge/get-plans";

    // Saving account and cash deposit
    public static final String SAVING_ACCOUNT_CONSENT_URL = "https://payments.example/api/saving-account/consent";
    public static final String SAVING_ACCOUNT_OTP_URL = "https://payments.example/api/saving-account/send-otp";
    public static final String SAVING_OTP_URL = "https://payments.example/api/saving-account/verify-otp";
    /**
     * This ends in a slash and takes one appended segment, unlike the other saving-account
     * addresses.
     */
    public static final String SAVING_ACCOUNT_CHIPS_URL = "https://payments.example/api/saving-account/get-report-filters/";
    public static final String SAVING_ACCOUNT_REPORT_URL = "https://payments.example/api/saving-account/get-report";
    public static final String SAVING_ACCOUNT_INCOME_URL = "https://payments.example/api/saving-account/get-incomes";
    public static final String SAVING_ACCOUNT_RELATIONS_URL = "https://payments.example/api/saving-account/get-relations";
    public static final String customerDetailsUrl = "https://payments.example/api/saving-account/customer-details";
    /**
     * This differs from customerDetailsUrl only in the path segment before its last one, so the
     * two reach different services.
     */
    public static final String CUSTOMER_DETAILS_URL = "https://payments.example/api/cash-deposit/customer-details";
    public static final String CASH_DEPOSIT_OTP_URL = "https://payments.example/api/cash-deposit/verify-otp";
    public static final String CASH_DEPOSIT_BENEFICIARY_URL = "https://payments.example/api/cash-deposit/verify-beneficiary";
    public static final String CASH_DEPOSIT_URL = "https://payments.example/api/cash-deposit/deposit";
    public static final String customerRegistrationUrl = "https://payments.example/api/customer/register";
    public static final String contactSubmitUrl = "https://payments.example/api/amazon/submit-contact-details";
    public static final String URL_AMAZON_STORE_CHECK_STATUS_DETAILS = "https://payments.example/api/amazon/check-store-status";

    // Khata (ledger)
    public static final String KHATA_TRANSACTION_URL = "https://payments.example/api/khata/add-receivable";
    public static final String payableEntryUrl = "https://payments.example/api/khata/add-payable";
    public static final String KHATA_ACCOUNTS_URL = "https://payments.example/api/khata/get-accounts";
    /**
     * This ends in a query key and an equals sign, so an appended account id becomes that
     * parameter's value.
     */
    public static final String ledgerUrl = "https://payments.example/api/khata/get-ledger?khataAccountId=";
    /**
     * This address and the next are the only two on the fourth host.
     */
    public static final String REPORT_URL = "https://api.example/api/b2b-reports/get-ledger-report";
    public static final String B2B_REPORTS_URL = "https://api.example/api/b2b-reports/get-b2b-reports";

    // Complaints and support
    public static final String complaintTypesUrl = "https://payments.example/api/Complain/complain-type-get";
    public static final String issueTypesUrl = "https://payments.example/api/Complain/issue-complain-mapping-get";
    public static final String complaintListUrl = "https://payments.example/api/Complain/complain-list";
    public static final String raiseComplaintUrl = "https://payments.example/api/Complain/complain-raise";
    public static final String ADD_COMPLAINT_URL = "https://payments.example/api/Complain/add-complain";
    public static final String uploadDocumentUrl = "https://payments.example/api/Complain/upload-document";
    public static final String searchUrl = "https://payments.example/api/Complain/complain-search";
    public static final String SEARCH_COMPLAIN_URL = "https://payments.example/api/Complain/complain-report-get";
    public static final String SUPPORT_REPORTS_URL = "https://payments.example/api/Complain/support-report-get";
    public static final String DEPARTMENT_URL = "https://payments.example/api/Complain/get-departments";

    /**
     * Rewrites a server address to the server named by the system property gurupay.server:
     * {@code <server>/<original host><original path and query>}. Without the property, or for a
     * value that is not an absolute address, the address comes back unchanged.
     */
    public static String resolveUrl(String url) {
        // The property is read on every call rather than cached, so setting or clearing it at run
        // time takes effect on the next call.
        String server = System.getProperty(SERVER_PROPERTY);
        // A null or empty property makes the method a pass-through, and a null url comes back as
        // null.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        try {
            // Text that is not a valid URI throws here, which sends control to the catch branch
            // below.
            URI uri = new URI(url);
            String host = uri.getHost();
            // Addresses without a host, such as relative ones, are returned untouched because
            // there is no host to move into the first segment.
            if (host == null) {
                return url;
            }
            // This is a plain text-prefix test made before the trailing slash is trimmed. It stops
            // an address that was already rewritten from gaining a second host segment, but it
            // runs only when parsing succeeds.
            if (url.startsWith(server)) {
                return url;
            }
            // The raw forms keep percent escapes as they were; an address with no path contributes
            // an empty string.
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            // A question mark is added only when a query exists. The original's scheme, port, user
            // info and fragment are not carried over.
            String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
            // This drops one trailing slash so the join below has a single slash; a server value
            // ending in two slashes keeps one.
            if (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            // Example: a property value S/ and an address with host H, path /p and query q=1 give
            // S/H/p?q=1.
            return server + "/" + host + path + query;
        } catch (Exception e) {
            // Addresses the callers build by plain concatenation may hold characters URI rejects
            // (spaces, braces); cut the host out by hand then.
            int schemeEnd = url.indexOf("://");
            // Without a scheme separator there is no host to cut out, so the address is returned
            // unchanged.
            if (schemeEnd < 0) {
                return url;
            }
            String rest = url.substring(schemeEnd + 3);
            // This is the same one-slash trim as in the parsed branch.
            if (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server + "/" + rest;
        }
    }
}
