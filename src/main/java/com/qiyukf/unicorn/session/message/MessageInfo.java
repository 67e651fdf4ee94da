/*
 * Serializable holder for one ContentMeta, which carries a name, a description and a title through
 * plain getters and setters. status stays null until setStatus is called.
 */
package com.qiyukf.unicorn.session.message;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private ContentMeta status;

    public ContentMeta getStatus() {
        return this.status;
    }

    public void setHandler(ContentCallback myContentCallback) {
    }

    public void setStatus(ContentMeta meta) {
        this.status = meta;
    }

    public static class ContentCallback implements Serializable {

        /**
         * Both hooks are empty, so a subclass must override them to react to success or error.
         */
        public void onSuccess(String content) {
        }

        public void onError(String s) {
        }
    }
    /**
     * Static nested classes hold no reference to an outer MessageInfo, so a ContentMeta serializes
     * on its own.
     */
    public static class ContentMeta implements Serializable {

        private String name;
        private String description;
        private String title;

        public void setName(String string) {
            this.name = string;
        }

        public String getTitle() {
            return this.title;
        }

        public String getName() {
            return this.name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        public void setTitle(String string) {
            this.title = string;
        }
    }
}
