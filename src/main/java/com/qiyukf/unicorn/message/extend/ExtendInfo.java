package com.qiyukf.unicorn.message.extend;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The "extendInfo" object of a template message, kept as parsed.
 */
public class ExtendInfo implements Serializable {
    private transient JSONObject content;

    public final void parseJson(JSONObject json) {
        content = json;
    }
}
