/*
 * Drives a serial device, /dev/ttyMT3 by default, through android_serialport_api, and reports that
 * it needs no root. write() sends a request and arms read(); read() then blocks in readFrame(),
 * which gathers bytes into a shared 2048-byte buffer until a whole response is present. The
 * inherited framed flag selects "DP" frames with a 12-byte header and an XOR checksum, or 'M'
 * messages with a length field. close() ends a pending read through the shared stopped and failed
 * flags, and disablePower() also writes power and UART switches under /sys/power.
 */
package app.bluetooth;

import android_serialport_api.SerialPort;
import app.common.MathUtils;
import app.pos.ByteUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TtyMt3Port extends BaseLink { 

  public SerialPort port = null;
  public InputStream input = null;
  public OutputStream output = null;
  public boolean opened = false;
  public String devicePath = "/dev/ttyMT3";

  /**
   * Holds the bytes of one response across reads; bufferLength counts the valid bytes and is reset
   * by each readFrame() call.
   */
  public byte[] buffer = new byte[2048];
  public int bufferLength = 0;
  public static TtyMt3Port instance;
  /**
   * Set by close() to end the polling loop; readFrame() clears it on entry, so it stops only a
   * read already under way.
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
   * surplus bytes, a checksum mismatch, or stop; it has no timeout of its own.
   */
  public final byte[] readFrame(InputStream in) throws IOException {
    bufferLength = 0; 

    failed = false; 
    byte[] ret = new byte[0];

    stopped = false; 
    lastLength = 0; 
    buffer[0] = 0x0;

    int length;

    while (!stopped) { // do we has stopped marker?

      if (in.available() != 0) { // data avaliable?

        byte[] buff = new byte[1024];
        length = in.read(buff, 0, 1024); // we get some data
        // Each chunk must fit the space left; e.g. with 1500 bytes held, a 600-byte chunk exceeds
        // the 548 free bytes and fails the response.
        if (length < 0 || length > buffer.length - bufferLength) {
          failed = true;
          return new byte[0];
        }
        System.arraycopy(buff, 0, buffer, bufferLength, length); 
        bufferLength = (bufferLength + length); // update buffer length
        int frameLength;

        if (framed) { // framed protocol?
          ret = new byte[0];

          parse:
          try {
            byte[] intByte = new byte[2];
            frameLength = 0;

            // Offsets 4 and 5 hold the payload length, readable only once 6 bytes are in; until
            // then frameLength stays 0.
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

              for (int i = 0, index = 4; i < 2; index++) {
                if (failed) {
                  failed = true;
                  ret = new byte[0];
                  break parse;
                }

                intByte[i] = buffer[index];
                i++;
              }

              frameLength = ByteUtils.bytesToInt(intByte); // get expected frame size
              // Caps the payload at 2036 so that payload plus the 12 header bytes fits in the
              // 2048-byte buffer.
              if (frameLength < 0 || frameLength > buffer.length - 12) {
                failed = true;
                ret = new byte[0];
                break parse;
              }
            }

            // a known frame size needs at least 13 bytes before the frame can be complete
            if (bufferLength >= 13 || frameLength == 0) {
              // A 5-byte payload gives a target of 17 and a zero payload completes at 12. Before
              // the header is read, the target of 12 exceeds the buffered count and the loop
              // waits.
              frameLength = frameLength + 12;

              if (bufferLength == frameLength) { // whole frame received
                ret = new byte[frameLength];
                System.arraycopy(buffer, 0, ret, 0, frameLength);

                ByteUtils.bytesToHex(ret);

                // XOR of every byte except offset 11, compared with the value stored at offset 11.
                byte checkXOR = 0x0;
                int frameIndex = 0;
                while (true) {
                  if (frameIndex >= frameLength) {
                    break;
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
              } else if (bufferLength > frameLength) { // too much data received
                failed = true;
                ret = new byte[0];
              }
            }

          } catch (Exception e) {
            e.toString();
            ret = new byte[0];
            failed = true;
            e.printStackTrace();
          }
          
        } else { // !framed
          ret = new byte[0];
          try {
            if (bufferLength > 0 && bufferLength != lastLength) {
              byte[] temp = new byte[bufferLength];
              System.arraycopy(buffer, 0, temp, 0, bufferLength);
            }

            lastLength = bufferLength;

            // Non-framed replies need at least 4 bytes before the 'M' marker and the length are
            // checked.
            if (bufferLength > 3) {
              if (buffer[0] != 'M') {
                failed = true;
                ret = new byte[0];
              } else {
                frameLength = buffer[2];
                // Makes the signed byte at offset 2 unsigned, e.g. -1 becomes 255, before
                // MathUtils.combine merges it with offset 1.
                if (frameLength < 0) {
                  frameLength = frameLength + 256;
                }
                frameLength = MathUtils.combine(buffer[1], 256, frameLength, 4);
                // An expected length above bufferLength leaves ret empty and the loop keeps
                // reading.
                if (frameLength == bufferLength) {
                  // complete message received
                  ret = new byte[bufferLength];
                  System.arraycopy(buffer, 0, ret, 0, bufferLength);
                } else if (frameLength < bufferLength) {
                  // too much data received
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
          if (failed)
            ret = new byte[0];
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
        Thread.sleep(10L); // sleep for 10ms, while waiting for data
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
    // Clears opened, failed and stopped first so a pending readFrame() returns. Each stream
    // reference is cleared only when its close() succeeds, and an exception from port.close()
    // propagates to the caller.
    opened = false;
    failed = true;
    stopped = true;

    if (port != null) {
      if (output != null) {
        try {
          output.close();
          output = null;
        }
        catch (IOException e) {
        }
      }

      if (input != null) {
        try {
          input.close();
          input = null;
        }
        catch (IOException e) {
        }
      }

      port.close();
      port = null;
    }
  }

  @Override
  public void disablePower() {
    // Closes the port, then writes "disable" to /sys/power/pos and "DISABLE" to
    // /sys/power/uart-switch. Each write has its own try, so a failure of the first still attempts
    // the second; errors are only logged.
    close();
    try {
      FileWriter powerFileWriter = new FileWriter("/sys/power/pos");
      BufferedWriter powerWriter = new BufferedWriter(powerFileWriter);
      powerWriter.write("disable");
      powerWriter.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      FileWriter uartFileWriter = new FileWriter("/sys/power/uart-switch");
      BufferedWriter uartWriter = new BufferedWriter(uartFileWriter);
      uartWriter.write("DISABLE");
      uartWriter.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean open() {

    if (opened)
      return opened;

    boolean success = false;
    try {
      // Opens devicePath at 115200 baud; a SecurityException or IOException is logged and leaves
      // opened false.
      port = new SerialPort(false, "/system/bin/su",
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
    try {
      // Waits 200 ms after every attempt that reaches this point, whether or not it succeeded,
      // before returning.
      Thread.sleep(200L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return opened;
  }

  @Override
  public String getDevicePath() {
    return devicePath;
  }

  @Override
  public byte[] read() {
    byte[] ret = new byte[0];

    // Returns an empty array at once, rather than blocking in readFrame(), unless a write has
    // succeeded; errors from readFrame() also give an empty array.
    if (!waiting) {
      return ret;
    }

    try {
      ret = readFrame(input);
    } catch (Exception e) {
    }
    return ret;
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
    // The ttyACM0 and ttyS1 links return true here.
    return false;
  }
}
