/*
 * Drives a serial device, /dev/ttyACM0 by default, through android_serialport_api. write() sends a
 * request and arms read(); read() then blocks in readFrame(), which gathers bytes into a shared
 * 2048-byte buffer until one whole response is present. The inherited framed flag selects the
 * format: "DP" frames with a 12-byte header and an XOR checksum, or 'M' messages with a length
 * field. The stopped flag and the inherited failed flag are shared by readFrame() and close(), so
 * closing from another thread ends a pending read.
 */
package app.bluetooth;

import android_serialport_api.SerialPort;
import app.common.MathUtils;
import app.pos.ByteUtils;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TtyAcm0Port extends BaseLink { 

  public SerialPort port = null;
  public InputStream input = null;
  public OutputStream output = null;
  public boolean opened = false;
  public String devicePath = "/dev/ttyACM0";

  /**
   * Holds the bytes of one response across reads; bufferLength counts the valid bytes and is reset
   * at the start of each readFrame().
   */
  public byte[] buffer = new byte[2048];
  public int bufferLength = 0;
  public static TtyAcm0Port instance;
  /**
   * Set by close() to end readFrame()'s polling loop; readFrame() clears it on entry, so it stops
   * only a read already in progress.
   */
  public boolean stopped = true; 
  public int lastLength = 0;
  /**
   * True only after a write whose flush raised no IOException; until then read() returns an empty
   * array.
   */
  public boolean waiting = false;

  /**
   * Returns a copy of the first complete response, or an empty array on overflow, a bad marker,
   * surplus bytes, a checksum mismatch, or stop. It polls every 10 ms and has no timeout of its
   * own.
   */
  public final byte[] readFrame(InputStream in) throws IOException {
    bufferLength = 0; 
    failed = false; 
    byte[] ret = new byte[0]; 
    stopped = false; 
    lastLength = 0; 

    while (!stopped) { 

      if (in.available() != 0) { 

        byte[] buff = new byte[1024];
        int length = in.read(buff, 0, 1024);
        // Each chunk must fit the space left; e.g. with 1500 bytes held, a 600-byte chunk exceeds
        // the 548 free bytes and fails the response.
        if (length < 0 || length > buffer.length - bufferLength) {
          failed = true;
          return new byte[0];
        }
        System.arraycopy(buff, 0, buffer, bufferLength, length); 
        bufferLength += length; 
        int frameLength;

        if (framed) { 
          byte[] intByte;
          ret = new byte[0];

          parse:
          try {
            intByte = new byte[2];
            frameLength = 0;

            // The length field at offsets 4 and 5 can only be read once 6 bytes are present;
            // before that frameLength stays 0.
            if (bufferLength >= 6) {
              if (buffer[0] != 'D') {
                failed = true;
                ret = new byte[0];
                break parse;
              }

              if (buffer[1] != 'P') {
                failed = true;
                ret = new byte[0];
                break parse;
              }

              int i = 0;
              for (int index = 4; i < 2; index++) {
                if (failed) {
                  ret = new byte[0];
                  break parse;
                }

                intByte[i] = buffer[index];
                i++;
              }
              frameLength = ByteUtils.bytesToInt(intByte);
              // Caps the payload at 2036 so that payload plus the 12 header bytes fits in the
              // 2048-byte buffer.
              if (frameLength < 0 || frameLength > buffer.length - 12) {
                failed = true;
                ret = new byte[0];
                break parse;
              }
            }
            // With fewer than 6 bytes, frameLength is still 0 and the target becomes 12, so the
            // loop keeps waiting. A 5-byte payload needs exactly 17 bytes, and a zero payload
            // completes at 12.
            if (bufferLength >= 13 || frameLength == 0) {
              frameLength += 12;

              // Only an exact match completes the frame; extra bytes fail the response.
              if (bufferLength > frameLength) {
                failed = true;
                ret = new byte[0];
                break parse;
              }
              if (bufferLength == frameLength) {

                ret = new byte[frameLength];
                System.arraycopy(buffer, 0, ret, 0, frameLength);

                ByteUtils.bytesToHex(ret);

                // The checksum is the XOR of every frame byte except offset 11, which holds the
                // expected value.
                byte checkXOR = 0x0;
                int frameIndex = 0;
                checksum: while (true) {
                  if (frameIndex >= frameLength) {
                    break checksum;
                  }

                  if (frameIndex != 11) {
                    checkXOR = (byte) (checkXOR ^ ret[frameIndex]);
                  }
                  frameIndex++;
                }

                byte receivedChecksum = ret[11];

                if (checkXOR != receivedChecksum) {
                  failed = true;
                  ret = new byte[0];
                }
              }
            }

          } catch (Exception e) {
            e.toString();
            failed = true;
            ret = new byte[0];
            e.printStackTrace();
          }

        }

        else { // not framed
          byte[] temp;
          ret = new byte[0];
          try {
            if (bufferLength > 0 && bufferLength != lastLength) {
              temp = new byte[bufferLength];
              System.arraycopy(buffer, 0, temp, 0, bufferLength);
            }

            lastLength = bufferLength;

            // Non-framed replies need at least 4 bytes before the 'M' marker and the length are
            // checked.
            if (bufferLength > 3)
              if (buffer[0] != 'M') {
                failed = true;
                ret = new byte[0];
              } else {
                frameLength = buffer[2];

                // Makes the signed byte at offset 2 unsigned, e.g. -1 becomes 255, before
                // MathUtils.combine merges it with offset 1.
                if (frameLength < 0) {
                  frameLength += 256;
                }
                frameLength = MathUtils.combine(buffer[1], 256, frameLength, 4);

                // An expected length above bufferLength leaves ret empty, so the loop reads on; a
                // smaller one means surplus bytes and fails.
                if (frameLength == bufferLength) {
                  ret = new byte[bufferLength];
                  System.arraycopy(buffer, 0, ret, 0, bufferLength);
                }

                else {
                  if (frameLength < bufferLength) {
                    failed = true;
                    ret = new byte[0];
                  }
                }

              }
          } catch (Exception e) {
            ret = new byte[0];
            failed = true;
            e.printStackTrace();
          }
          if (failed) {
            ret = new byte[0];
          }
          else if (ret.length > 0)
            ByteUtils.bytesToHex(ret);
        }
        if (failed) {
          return ret;
        }
        if (ret.length > 0) {
          return ret;
        }
      }
      // Catches a failed flag set by close() on another thread, even when no data arrived.
      if (failed) {
        return ret;
      }
      try {
        Thread.sleep(10L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  @Override
  public void setDevicePath(String path) {
    devicePath = path;
  }

  @Override
  public void close() {
    // Sets failed and stopped first so a readFrame() loop on another thread returns at its next
    // check. It then closes both streams and the port, ignoring errors, and clears the references
    // so open() can build a new port.
    failed = true;
    stopped = true;

    if (port != null) {
      if (output != null) {
        try {
          output.close();
        }
        catch (IOException e) {
        }
        output = null;
      }
      if (input != null) {
        try {
          input.close();
        }
        catch (IOException e) {
        }
        input = null;
      }

      try {
        port.close();
      }
      catch (Exception e) {
      }
      port = null;
    }
    opened = false;
  }

  @Override
  public void disablePower() {
    close();
  }

  @Override
  public boolean open() {

    // Repeated calls do nothing while the link is open; close() clears opened so the link can be
    // opened again.
    if (opened)
      return opened;

    boolean success = false;

    try {
      // Opens devicePath at 115200 baud; a SecurityException or IOException is logged and leaves
      // opened false.
      port = new SerialPort(true, "/system/xbin/su",
              new File(devicePath), 115200,
              0);
      input = port.getInputStream();
      output = port.getOutputStream();
      success = true;
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    opened = success;
    return opened;
  }

  @Override
  public String getDevicePath() {
    return devicePath;
  }

  @Override
  public byte[] read() {
    // Returns an empty array at once, rather than blocking in readFrame(), unless a write has
    // succeeded.
    if (!waiting) {
      return new byte[0];
    }
    try {
      return this.readFrame(this.input);
    } catch (Exception e) {
      return new byte[0];
    }
  }

  @Override
  public void write(byte[] data) {

    // Cleared before writing so that a failed write leaves read() returning empty. It stays true
    // after a read, so later reads keep polling until the next write.
    waiting = false;

    try {
      output.write(data);
      output.flush();
      ByteUtils.bytesToHex(data);
      waiting = true;
    } catch (IOException e) {
    }
  }

  @Override
  public boolean isRootRequired() {
    return true;
  }
}
