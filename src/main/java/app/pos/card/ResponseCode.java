/*
 * Outcome kinds; the constructor ignores its number, leaving only names and ordinals.
 */
package app.pos.card;

public enum ResponseCode {
    SUCC(1),
    GAC2_AAC(2),
    GOTOONLINE(3),
    REJECT(4),
    GOTOSTRIPE(254),
    FAIL(255);

    private ResponseCode(int code){}
}
