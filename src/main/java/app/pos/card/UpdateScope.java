/*
 * Update scope; code is 6 for FULL and 1 for PART.
 */
package app.pos.card;

public enum UpdateScope {
    FULL(6),
    PART(1);

    public int code;

    private UpdateScope(int code) {
        this.code = code;
    }
}
