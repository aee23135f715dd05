/*
 * Error outcomes, each with a display text produced by describe.
 */
package app.pos.card;

import java.util.Locale;

public enum ErrorCode {
    //**返回码**//

    NOERROR,
    /*暂不支持该指令*/
    CMDNOTSUPPORT,
    /*指令参数错误*/
    PARAMSERR,
    /*指令数据长度错误*/
    DATALENERR,
    /*解析指令数据错误*/
    PARSEDATAERR,
    /*指令校验LRC错误*/
    LRCDATAERR,
    /*其他指令数据错误*/
    OTHERERR,
    /*接收数据超时*/
    TIMEOUT,
    /*解析状态数据错误*/
    STATUS,
    /*连接失败*/
    CONNFAIL,
    //连接断开，建议重新连接设备
    CONNDISCONNECT,
    CANCEL;

    /**
     * With PosController.locale equal to Locale.ENGLISH, every constant returns its bare name.
     * Under any other locale, CANCEL, CMDNOTSUPPORT, CONNDISCONNECT, CONNFAIL and TIMEOUT get
     * English phrases and the rest get their names; e.g. TIMEOUT gives "Receive timeout".
     */
    public String describe() {
        if (PosController.locale.equals(Locale.ENGLISH))
           return this.name();

        if (this == CANCEL) {
            return "Canceled";
        } else if (this == CMDNOTSUPPORT) {
            return "Command is not supported";
        } else if (this == CONNDISCONNECT) {
            return "Device is not connected";
        } else if (this == CONNFAIL) {
            return "Connection failed";
        } else if (this == TIMEOUT) {
            return "Receive timeout";
        }

        return this.name();
    }
}
