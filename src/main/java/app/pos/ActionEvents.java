package app.pos;

/**
 * The request being sent to the payment host: which action it is, the session it runs in and
 * the terminal state it reads from. The one live request is {@link #instance}.
 */
public class ActionEvents {
    public static ActionEvents instance;

    public TransactionType transactionType;
    public String sessionId;
    public String userId;
    public PosApplication app;
    public PosState state;

    public ActionEvents(PosApplication app) {
        this.app = app;
        this.state = PosApplication.state;
        instance = this;
    }

    public PosApplication getPosApplication() {
        return app;
    }

    public PosApplication getApp() {
        return app;
    }

    public PosApplication getSession() {
        return app;
    }

    public PosState getState() {
        return state;
    }

    public void setActionType(TransactionType type) {
        this.transactionType = type;
    }

    public String getSessionId() {
        return sessionId == null ? app.getSessionIdValue() : sessionId;
    }

    public String getUserId() {
        return userId == null ? app.getUserIdValue() : userId;
    }

    /**
     * Every action the SDK posts. code is the ISO 8583 processing code of the card actions
     * ("NA" for actions that are not card payments).
     */
    public enum TransactionType {
        UPDATE_TC("NA"),
        PWCB("09"),
        CBWP("09"),
        SALE("00"),
        CASH_WITHDRAWAL("01"),
        BALANCE_ENQUIRY("31"),
        REFUND("20"),
        PRE_AUTH("30"),
        EMI_HDFC_ENQUIRY("NA"),
        CASH("NA"),
        BRAND_EMI("00"),
        CAPTURE_SIGNATURE("NA"),
        T_PURCHASE("00"),
        OFFLINE_SIGN_IN("NA"),
        KEY_SYN_SIGN_IN("NA"),
        KEY_SYNC("NA"),
        INITIALIZATION_HAND_SHAKE("NA"),
        HAND_SHAKE("NA"),
        EMI_SALE("00"),
        CHEQUE("NA"),
        CHECK_INVOICE("NA"),
        WALLET_STATUS("NA"),
        WALLET("NA"),
        TRANSACTION_RECEIPT("NA"),
        TMK_DOWNLOAD("NA"),
        TIP("02"),
        SIGN_IN("NA"),
        SI("NA"),
        PAY_BY_LINK("NA"),
        KEYINJECTION("NA"),
        INQUIRY("31"),
        INITIALIZATION("NA"),
        GOODS("00"),
        GET_OTP("NA"),
        FIRMWARE_UPDATE("NA"),
        EMI_ENQUIRY("NA"),
        DEBIT_WALLET("NA"),
        ADVANCE_HISTORY("NA"),
        BHARAT_QR("NA"),
        BHARAT_QR_CHECK_STATUS("NA"),
        CASH_BACK("NA"),
        EMAIL("NA"),
        EMI_PROGRAM_ENQUIRY("NA"),
        FETCH_OFFLINE_KEY("NA"),
        HISTORY("NA"),
        INITIALIZATION_FETCH_OFFLINE_KEY("NA"),
        KEY_SYNC_OFFLINE("NA"),
        LOGON("NA"),
        RECEIPT("NA"),
        RESET_PIN("NA"),
        SALE_COMPLETE("NA"),
        SALE_COMPLETE_LIST("NA"),
        SETTLEMENT("NA"),
        SIGN_UP("NA"),
        SMS("NA"),
        UPI_CHECK("NA"),
        UPI_COLLECT("NA"),
        UPI_QR("NA"),
        UPI_TXN_STATUS("NA"),
        VOID("02"),
        VOID_LIST("NA");

        public final String code;
        /** The processing code (the code followed by the from- and to-account types). */
        public final String processingCode;
        /** The code as the reader's numeric transaction type (-1 when the action has none). */
        public final int typeCode;
        /** The name shown to the user and printed on the receipt. */
        public final String label;

        TransactionType(String code) {
            this.code = code;
            this.processingCode = "NA".equals(code) ? code : code + "0000";
            this.typeCode = "NA".equals(code) ? -1 : Integer.parseInt(code, 16);
            this.label = name().replace('_', ' ');
        }

        /** The action's name as the host knows it. */
        public String getValue() {
            return name();
        }

        /** The action for a payment type as callers name it ("SALE", "CASH WITHDRAWAL", "WALLET STATUS" ...); unknown names give SALE. */
        public static TransactionType fromLabel(String label) {
            if (label == null) {
                return SALE;
            }
            switch (label.trim().toUpperCase()) {
                case "REFUND":
                    return REFUND;
                case "CBWP":
                    return CBWP;
                case "PWCB":
                    return PWCB;
                case "PREAUTH":
                case "PRE_AUTH":
                    return PRE_AUTH;
                case "CASH WITHDRAWAL":
                case "CASH_WITHDRAWAL":
                    return CASH_WITHDRAWAL;
                case "BALANCE":
                case "BALANCE ENQUIRY":
                case "BALANCE_ENQUIRY":
                    return BALANCE_ENQUIRY;
                case "TIP":
                    return TIP;
                case "BRAND EMI":
                    return BRAND_EMI;
                case "EMI":
                    return EMI_HDFC_ENQUIRY;
                case "WALLET STATUS":
                case "WALLET_STATUS":
                    return WALLET_STATUS;
                default:
                    return SALE;
            }
        }
    }
}
