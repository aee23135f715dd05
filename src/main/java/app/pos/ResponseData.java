/*
 * Plain holder for a response's data, success flag, message and code.
 */
package app.pos;

public class ResponseData {

    public String data;
    public boolean isSuccess;
    public String message;
    public String code;
}
