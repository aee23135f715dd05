/*
 * Base for reader responses, carrying the error code every subclass inherits.
 */
package app.pos.card.response;

import app.pos.card.ErrorCode;

public class BaseResponse {
    public ErrorCode errorCode;
}
