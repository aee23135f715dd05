/*
 * Wait outcomes; the constructor discards its number, so only ordinals remain.
 */
package app.pos.card;

public enum WaitResult {
    OK(0),
    TIMEOUT(2),
    CANCEL(6);

    private WaitResult(int result) {
    }
}
