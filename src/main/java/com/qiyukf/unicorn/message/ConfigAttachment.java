/*
 * Command message of type 57 wrapping a nested Config object with a switch flag and a sending rate
 * held as a string.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.JsonModel;

@Json.JsonType(value = 57)
public class ConfigAttachment extends CommandMessage {

    @Json.JsonField(value = "config")
    private Config config;

    /**
     * Reports off when config is absent; any positive switch value counts as on.
     */
    public final boolean isSwitchOn() {
        return config != null && config.switchFlag > 0;
    }

    /**
     * Parses the string rate, e.g. "0.5" gives 0.5f; a missing config, a null rate or a
     * non-numeric rate all yield 0, the last two after printing the stack trace.
     */
    public final float getSendingRate() {
        if (config != null) {
            try {
                return Float.parseFloat(config.sendingRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static final class Config implements JsonModel {

        @Json.JsonField(value = "switch")
        private int switchFlag;

        @Json.JsonField(value = "sendingRate")
        private String sendingRate;
    }
}
