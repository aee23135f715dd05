/*
 * Response pairing a wait result with the raw request and response bytes.
 */
package app.pos.card.response;

import app.pos.card.WaitResult;

public class CardResponse extends BaseResponse {
    public WaitResult command;
    public byte[] request;
    public byte[] response;
}
