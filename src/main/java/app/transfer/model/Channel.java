package app.transfer.model;

/**
 * A remittance channel as the channel list returns it.
 */
public class Channel {
    public String id;
    public String name;
}
