/*
 * Holds the server endpoint addresses as constants fixed when the class is first loaded. Each is
 * produced by handing the same API base and a route path to UiHelper.concatTwoStrings. Because
 * every constant repeats the base, changing the host means editing every line.
 */
package app.net;

import app.ui.util.UiHelper;

public class ApiUrls {
    /**
     * Static final fields built from a method call are not compile-time constants, so they are
     * evaluated at class initialisation rather than inlined into callers.
     */
    public final static String channelsUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-channels");
    public final static String isSenderRegisteredUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/is-sender-registered");
    public final static String registerSenderUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/register-sender");
    public static final String senderBalanceUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/sender-balance");
    public static final String beneficiariesUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-beneficiaries");
    public static final String b2bReportsUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/b2b-reports/get-b2b-reports");
    /**
     * The path already ends in a fixed top10 and DMT segment, so this address needs nothing
     * appended.
     */
    public static final String top10DmtUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-agent-transaction/top10/DMT");
    /**
     * The trailing slash leaves room for a path segment to be appended; agentTransactionPathUrl
     * below is built from identical arguments.
     */
    public static final String agentTransactionUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-agent-transaction/");
    public static final String banksUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/Miscellaneous/get-banks");
    /**
     * Also ends with a slash, ready for a trailing path segment.
     */
    public static final String serviceChargeUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-service-charge/");
    public static final String validateBeneficiaryUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/validate-beneficiary");
    public static final String registerBeneficiaryUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/register-beneficiary");
    public static final String verifyOtpUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/verify-otp");
    public static final String transferFundUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/transfer-fund-full");
    public static final String agentTransactionPathUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-agent-transaction/");
    public static final String transactionDetailsUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/remittance/get-transaction-details");
    /**
     * The four Complain routes use a capitalised first path segment, as does Miscellaneous for
     * banksUrl; server paths may be case-sensitive, so keep the case as written.
     */
    public static final String complainReportUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/Complain/complain-report-get");
    public static final String complainRaiseUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/Complain/complain-raise");
    public static final String complainTypeUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/Complain/complain-type-get");
    public static final String complainMappingUrl = UiHelper.concatTwoStrings("https://payments.example/api", "/Complain/issue-complain-mapping-get");
}
