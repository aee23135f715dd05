/*
 * Reports the outcome of a firmware update step as one line of text built from errorCode, result,
 * stage and updateOk. A communication error takes precedence. A successful END stage reports only
 * whether the final check passed. All other states join a result phrase and a stage phrase looked
 * up through EnumSwitchMaps.
 */
package app.pos.card.response;

import app.pos.card.EnumSwitchMaps;
import app.pos.card.ErrorCode;
import app.pos.card.StatusCode;
import app.pos.card.UpdateStage;

import java.util.Objects;

public class UpgradeResponse extends BaseResponse {
    public StatusCode result;
    public UpdateStage stage;
    public byte[] payload;
    public boolean updateOk;

    public String describe() {
        // Any code other than NOERROR returns at once, so result and stage are not read.
        if (this.errorCode != ErrorCode.NOERROR) {
            return new StringBuilder("Communication failed:").append(this.errorCode.describe()).toString();
        }
        if (this.result == StatusCode.SUCC && this.stage == UpdateStage.END) {
            if (this.updateOk) {
                return "Update successed";
            }
            return "Check error";
        }
        StringBuilder sb = new StringBuilder();
        StatusCode statusCode = this.result;
        // Throws NullPointerException here when result is unset, before any text is built.
        Objects.requireNonNull(statusCode);
        String str = "";
        String resultText;
        switch (EnumSwitchMaps.STATUS_CODE_CASES[statusCode.ordinal()]) {
            case 1:
                resultText = "Success";
                break;
            case 2:
                resultText = "Parameter error";
                break;
            case 3:
                resultText = "Command failed";
                break;
            case 4:
                resultText = "Illegal command sequence";
                break;
            default:
                resultText = "";
                break;
        }
        // Unmapped codes give empty phrases, so the text can be a single space. For example,
        // result case 2 with stage case 2 gives "Parameter error Upgrading".
        StringBuilder append = sb.append(resultText).append(" ");
        UpdateStage updateStage = this.stage;
        Objects.requireNonNull(updateStage);
        switch (EnumSwitchMaps.UPDATE_STAGE_CASES[updateStage.ordinal()]) {
            case 1:
                str = "Completed";
                break;
            case 2:
                str = "Upgrading";
                break;
            case 3:
                str = "Ready to upgrade";
                break;
            default:
                break;
        }
        return append.append(str).toString();
    }
}
