/*
 * One cache row's text and its save time in epoch milliseconds.
 */
package app.model;

public class CacheEntry {
    public String rawData;
    public long timestamp;
}
