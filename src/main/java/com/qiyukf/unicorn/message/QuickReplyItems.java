package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.Json.JsonField;

/**
 * Quick replies for the text being typed: the answer to command 10 (QuickReplyQueryRequest).
 */
@Json.JsonType(value = 13)
public class QuickReplyItems extends CommandMessage {

    @JsonField(name = "list")
    private java.util.List<QuickReplyItem> list;

    public final java.util.List<QuickReplyItem> getList() {
        return list;
    }

    public static class QuickReplyItem implements JsonModel {
        @JsonField(name = "text")
        private String text;

        /**
         * The reply text.
         */
        public final String getText() {
            return text;
        }
    }
}
