package app.pos.card;

/**
 * Told how far a firmware upgrade of the reader has got.
 */
public interface Marker {
    void onProgress(int total, int written);
}
