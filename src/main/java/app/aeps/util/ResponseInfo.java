/*
 * Plain mutable holder for a type, count, title and flags.
 */
package app.aeps.util;

public class ResponseInfo {
  public byte type;
  public int count;
  public String title;
  public byte flags;
}
