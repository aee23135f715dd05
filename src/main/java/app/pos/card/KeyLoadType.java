/*
 * Key load kinds; the constructor drops its number, so only names and ordinals remain.
 */
package app.pos.card;

public enum KeyLoadType {
    WORKKEYLOAD(0),
    MAINKEYLOAD(1),
    KEKLOAD(2),
    DEFAULT(255);

    private KeyLoadType(int type) {
    }
}
