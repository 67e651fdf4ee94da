/*
 * Base for attachment messages parsed from JSON: fromJson fills annotated fields through
 * JsonMapper, then passes the same JSON to the onParsed hook.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.Attachment;

import org.json.JSONObject;

public abstract class BaseMessage implements Attachment {
    protected void onParsed(JSONObject content) {
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public final void fromJson(JSONObject content) {
        JsonMapper.fillFields(this, content);
        // Runs after fillFields, so onParsed overrides see the mapped fields already populated.
        this.onParsed(content);
    }

    @Override
    public String describe(Context context) {
        return context.getString(R.string.ysf_msg_notify_custom_default);
    }
}
