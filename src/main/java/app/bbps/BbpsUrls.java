/*
 * Holds the endpoint URLs for bill payment, transaction, report, district, LPG distributor and
 * complaint calls. Each one is formed at class load by appending a fixed path to one base URL.
 */
package app.bbps;

public class BbpsUrls {
    /**
     * Changing this moves every endpoint below at once.
     */
    private static final String baseUrl = "https://service.example/api";
    public static final String billerCategoryListUrl = baseUrl + "/bbps/get-biller-category-list";
    public static final String statesByCategoryUrl = baseUrl + "/bbps/get-states-by-biller-category";
    public static final String billerListUrl = baseUrl + "/bbps/get-biller-list";
    /**
     * The count and service name are fixed in this path, unlike the general list URL below.
     */
    public static final String top10TransactionsUrl = baseUrl + "/bbps/get-transaction-list/top10/BBPS";
    /**
     * Ends with a slash so callers can append the last path segment; none of the other URLs here
     * ends with one.
     */
    public static final String transactionListUrl = baseUrl + "/bbps/get-transaction-list/";
    public static final String billFetchUrl = baseUrl + "/bbps/bill-fetch-request";
    public static final String billPaymentUrl = baseUrl + "/bbps/bill-payment-request";
    public static final String b2bReportsUrl = baseUrl + "/b2b-reports/get-b2b-reports";
    public static final String districtUrl = baseUrl + "/miscellaneous/get-district";
    public static final String lpgDistributorUrl = baseUrl + "/bbps/get-lpg-distributor-list";
    public static final String transactionStatusUrl = baseUrl + "/bbps/transaction-status";
    public static final String complaintReportUrl = baseUrl + "/Complain/complain-report-get";
    public static final String raiseComplaintUrl = baseUrl + "/Complain/complain-raise";
    public static final String complaintTypeUrl = baseUrl + "/Complain/complain-type-get";
    public static final String issueMappingUrl = baseUrl + "/Complain/issue-complain-mapping-get";

}
