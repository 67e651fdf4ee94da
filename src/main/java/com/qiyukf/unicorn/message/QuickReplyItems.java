package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.Json.JsonField;

/**
 * Quick replies for the text being typed. Its command id is not known, so MessageFactory skips it.
 */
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
        public final String a() {
            return text;
        }
    }
}
