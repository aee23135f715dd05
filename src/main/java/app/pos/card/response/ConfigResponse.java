/*
 * Response carrying a ResponseCode alongside the inherited error code.
 */
package app.pos.card.response;

import app.pos.card.ResponseCode;

public class ConfigResponse extends BaseResponse {
    public ResponseCode config;
}
