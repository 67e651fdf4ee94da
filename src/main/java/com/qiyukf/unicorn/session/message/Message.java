/*
 * Serializable message contract exposing content, session id, JSON extension, time, attachment and
 * a JSON form.
 */
package com.qiyukf.unicorn.session.message;

import com.qiyukf.unicorn.message.attachment.Attachment;

import java.io.Serializable;

import org.json.JSONObject;

public interface Message extends Serializable {

    String getContent();

    String getSessionId();

    JSONObject getExtension();

    long getTime();

    Attachment getAttachment();

    JSONObject toJson();
}
