/*
 * Forbid or permit flag; code holds 0 for FORBIT and 1 for PERMIT.
 */
package app.pos.card;

public enum Permission {
    FORBIT(0),
    PERMIT(1);

    public int code;

    private Permission(int code) {
        this.code = code;
    }
}
