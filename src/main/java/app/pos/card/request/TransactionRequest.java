/*
 * Holds the parameters of one card transaction, pre-filled with defaults by field initializers and
 * the constructor so callers set only what differs. getDescription and getTagList each prefer an
 * explicitly set value (description, tags). Otherwise they derive one from functionType and
 * PosController.locale, and getTagList maps the type through FuncTypeSwitchMap's table to a fixed
 * list of TagBytes entries. putEncoded adds string parameters to a caller's map in encoded form,
 * and listener receives event bytes while the sale runs.
 */
package app.pos.card.request;

import app.pos.card.Permission;
import app.pos.card.PosController;
import app.pos.card.TagBytes;
import app.pos.card.TransactionType;
import app.pos.card.UpdateScope;
import app.pos.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TransactionRequest {
    public Permission accessPolicy;
    public long amount;
    public byte maxLength;
    public boolean printReceipt;
    public byte priority;
    public byte retryCount;
    public String subtitle;
    public String title;
    public byte ttl;
    public String description = null;
    public List<byte[]> tags = null;
    /**
     * Defaults to a balance query, which selects the full 21-entry tag list in getTagList.
     */
    public TransactionType functionType = TransactionType.FUNC_BALANCE;
    public UpdateScope detailLevel = UpdateScope.FULL;
    public boolean enabled = true;
    public String label = "";
    public byte mode = 0;
    public String note = "";
    public int pinTimeout = 60;
    public byte flags = -1;
    public byte status = 0;
    public byte timeoutSeconds = 60;
    public TransCallback listener;

    /**
     * Adds nothing when value is null or empty or key is null, so optional fields can be passed
     * without checks. The value is turned into bytes with the platform default charset before
     * ByteUtils.encode.
     */
    public final void putEncoded(Map<String, String> map, String key, String value) {
        if (value == null || value.isEmpty() || key == null) {
            return;
        }
        map.put(key, ByteUtils.encode(value.getBytes()));
    }

    public interface TransCallback {
        /** A step or result code reported by the reader during the sale. */
        void onEvent(byte event);
    }

    /**
     * Field initializers have already run when this body executes, so these assignments complete
     * the defaults; amount starts at 0 and printReceipt at true.
     */
    public TransactionRequest() {
        this.accessPolicy = Permission.FORBIT;
        this.priority = (byte) 1;
        this.retryCount = (byte) 7;
        this.ttl = (byte) 60;
        this.amount = 0L;
        this.printReceipt = true;
        this.maxLength = (byte) 12;
    }

    /**
     * A non-null description always wins, even an empty one; otherwise the text comes from
     * functionType and the controller's locale.
     */
    public String getDescription() {
        if (this.description != null) {
            return this.description;
        }
        // Matches when the locale string contains Locale.CHINA's form "zh_CN": "zh_CN" matches,
        // while "zh_TW" or "en_US" does not.
        if (PosController.locale.toString().contains(Locale.CHINA.toString())) {
            switch (this.functionType) {
                case FUNC_SALE:
                    return "消费";
                case FUNC_BALANCE:
                    return "余额查询";
                case FUNC_VOID_SALE:
                    return "消费撤销";
                case FUNC_REFUND:
                    return "退货";
                default:
                    break;
            }
        } else {
            switch (this.functionType) {
                case FUNC_SALE:
                    return "Sale";
                case FUNC_BALANCE:
                    return "Balance";
                default:
                    break;
            }
        }
        // Fallback for types with no label in the chosen language; in the non-China branch
        // FUNC_REFUND yields "FUNC_REFUND".
        return this.functionType.name();
    }

    /**
     * A caller-set tags list is returned as the same reference. Otherwise a new list is built on
     * every call and not stored, so tags stays null.
     */
    public List<byte[]> getTagList() {
        if (this.tags != null) {
            return this.tags;
        }
        TransactionType transactionType = this.functionType;
        Locale locale = PosController.locale;
        ArrayList tagList = new ArrayList();
        // Case numbers here follow FuncTypeSwitchMap's numbering.
        switch (app.pos.card.FuncTypeSwitchMap.TRANSACTION_TYPE_CASES[transactionType.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // The 21 tags shared by cases 1 through 12, kept in the order they are added.
                tagList.add(TagBytes.tag01);
                tagList.add(TagBytes.tag15);
                tagList.add(TagBytes.tag20);
                tagList.add(TagBytes.tag47);
                tagList.add(TagBytes.tag10);
                tagList.add(TagBytes.tag40);
                tagList.add(TagBytes.tag42);
                tagList.add(TagBytes.tag46);
                tagList.add(TagBytes.tag27);
                tagList.add(TagBytes.tag41);
                tagList.add(TagBytes.tag05);
                tagList.add(TagBytes.tag37);
                tagList.add(TagBytes.tag28);
                tagList.add(TagBytes.tag36);
                tagList.add(TagBytes.tag31);
                tagList.add(TagBytes.tag39);
                tagList.add(TagBytes.tag16);
                tagList.add(TagBytes.tag43);
                tagList.add(TagBytes.tag30);
                tagList.add(TagBytes.tag32);
                tagList.add(TagBytes.tag50);
                break;
            // FUNC_EC_NOT_BIND_IN: a short list of five tags.
            case 13:
                tagList.add(TagBytes.tag40);
                tagList.add(TagBytes.tag32);
                tagList.add(TagBytes.tag20);
                tagList.add(TagBytes.tag10);
                tagList.add(TagBytes.tag49);
                break;
            // FUNC_EC_VOID_LOAD_CASH: eleven tags, several shared with the full list but in a
            // different order.
            case 14:
                tagList.add(TagBytes.tag36);
                tagList.add(TagBytes.tag40);
                tagList.add(TagBytes.tag47);
                tagList.add(TagBytes.tag32);
                tagList.add(TagBytes.tag20);
                tagList.add(TagBytes.tag01);
                tagList.add(TagBytes.tag10);
                tagList.add(TagBytes.tag05);
                tagList.add(TagBytes.tag49);
                tagList.add(TagBytes.tag37);
                tagList.add(TagBytes.tag42);
                break;
            // FUNC_PBOC_LOG: the same sequence as cases 1 to 12 without tag43, giving 20 entries.
            case 15:
                tagList.add(TagBytes.tag01);
                tagList.add(TagBytes.tag15);
                tagList.add(TagBytes.tag20);
                tagList.add(TagBytes.tag47);
                tagList.add(TagBytes.tag10);
                tagList.add(TagBytes.tag40);
                tagList.add(TagBytes.tag42);
                tagList.add(TagBytes.tag46);
                tagList.add(TagBytes.tag27);
                tagList.add(TagBytes.tag41);
                tagList.add(TagBytes.tag05);
                tagList.add(TagBytes.tag37);
                tagList.add(TagBytes.tag28);
                tagList.add(TagBytes.tag36);
                tagList.add(TagBytes.tag31);
                tagList.add(TagBytes.tag39);
                tagList.add(TagBytes.tag16);
                tagList.add(TagBytes.tag30);
                tagList.add(TagBytes.tag32);
                tagList.add(TagBytes.tag50);
                break;
            // Cases 16 and 17 also land here, so FUNC_LOAD_LOG and FUNC_EC_BALANCE produce an
            // empty list.
            default:
                break;
        }
        return tagList;
    }
}
