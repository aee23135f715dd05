/*
 * Transport-neutral byte link: connect with a device string, write and read raw bytes, query
 * buffered bytes, and set up or release the channel.
 */
package app.bluetooth2;

import android.content.Context;

public interface CommChannel {
    public boolean connect(String devNumber);

    public int write2(byte[] data, int offset, int len);

    public int read(byte[] data, int offset, int len);

    public int available();

    public void disconnect();

    public boolean isConnected();

    public void init(Context context);

    public void destroy();

    public void clearBuffer();

}
