/*
 * Command message of type 701 that carries a single access token string, exposed read-only through
 * getAccessToken.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

@Json.JsonType(value = 701)
public class AccessTokenAttachment extends CommandMessage {

    @Json.JsonField(value = "accessToken")
    private String accessToken;

    public final String getAccessToken() {
        return accessToken;
    }
}
