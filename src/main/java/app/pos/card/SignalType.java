/*
 * Signal kinds; the constructor discards the numbers passed in.
 */
package app.pos.card;

public enum SignalType {
    SIGNALE(1),
    DOUBLE(2),
    DOUBLEMAG(3),
    SIGNALEMAG(4);

    private SignalType(int type) {
    }
}
