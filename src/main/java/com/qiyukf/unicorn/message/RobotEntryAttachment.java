/*
 * Command message of type 90 offering robot entry choices: a message, an icon url, a shop
 * description and an entries string parsed into QueueInfo items. onParsed builds the queue list,
 * builds a StaffInfo from shop and sets clickable, defaulting to true when the JSON lacks that
 * key. Clickability doubles as validity and is switched off with disableClickable, while markShown
 * records display; toJsonObject writes both flags for the non-inner form. getTitle stacks the
 * message and entry labels, and describe wraps that in brackets on one line.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;
import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.nim.uikit.session.emoji.EmojiSpanHelper;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.TitleProvider;
import com.qiyukf.unicorn.model.QueueInfo;
import com.qiyukf.unicorn.model.StaffInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Json.JsonType(value = 90)
public class RobotEntryAttachment extends CommandMessage implements TitleProvider {

    @Json.JsonField(value = "shop")
    private String shop;

    @Json.JsonField(value = "message")
    private String message;

    @Json.JsonField(value = "iconurl")
    private String iconUrl;

    @Json.JsonField(value = "entries")
    private String entries;

    private List<QueueInfo> queueInfos;

    /**
     * Not annotated; set only in onParsed and disableClickable, and stored under key clickable by
     * toJsonObject.
     */
    private boolean clickable;
    private StaffInfo staffInfo;
    @Json.JsonField(value = "isShown")
    private boolean shown;

    public final String getMessage() {
        return message;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final List<QueueInfo> getQueueInfos() {
        return queueInfos;
    }

    public final boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isValid() {
        // Once disableClickable has run, the card reports itself invalid.
        return clickable;
    }

    public final void disableClickable() {
        clickable = false;
    }

    @Override
    public String describe(Context context) {
        return "[" + getTitle(context).replace("\n", " ") + "]";
    }

    public final StaffInfo getStaffInfo() {
        return staffInfo;
    }

    public final boolean isShown() {
        return shown;
    }

    public final void markShown() {
        shown = true;
    }

    @Override
    public final String getTitle(Context context) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            builder.append(message);
        }
        if (queueInfos != null) {
            for (QueueInfo entry : queueInfos) {
                // Each label is put on its own line even when there is no message, so the text can
                // begin with a line break.
                builder.append("\r\n").append(entry.label);
            }
        }
        return EmojiSpanHelper.makeSpannable(context, builder.toString(), null).toString();
    }

    @Override
    protected JSONObject toJsonObject(boolean inner) {
        JSONObject jsonObject = super.toJsonObject(inner);
        if (!inner) {
            // Both flags are written only for the non-inner form, so a stored copy keeps a
            // disabled or shown state when it is parsed again.
            JsonHelper.putBoolean(jsonObject, "clickable", clickable);
            JsonHelper.putBoolean(jsonObject, "isShown", shown);
        }
        return jsonObject;
    }

    @Override
    protected void onParsed(JSONObject jsonObject) {
        JSONArray jsonArray = JsonHelper.parseArray(entries);
        if (jsonArray != null) {
            queueInfos = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                QueueInfo queueInfo = new QueueInfo();
                JSONObject entry = JsonHelper.getJsonObject(jsonArray, i);
                queueInfo.type = JsonHelper.getInt(entry, "type");
                queueInfo.value = JsonHelper.getLong(entry, "id");
                // The id value is read by type: type 1 passes it to setTimestamp, type 2 to
                // setElapsed, and other types keep only the raw value.
                if (queueInfo.type == 1) {
                    queueInfo.setTimestamp(queueInfo.value);
                } else if (queueInfo.type == 2) {
                    queueInfo.setElapsed(queueInfo.value);
                }
                queueInfo.label = JsonHelper.getString(entry, "label");
                // The entry id from key entryid is kept in score.
                queueInfo.score = JsonHelper.getLong(entry, "entryid");
                queueInfos.add(queueInfo);
            }
        }

        // staffInfo stays null when shop is empty or missing.
        if (!TextUtils.isEmpty(shop)) {
            staffInfo = new StaffInfo();
            staffInfo.parseFromJson(shop);
        }

        // 未带 clickable 字段时默认可点击
        if (jsonObject.has("clickable")) {
            clickable = JsonHelper.getBoolean(jsonObject, "clickable");
        } else {
            clickable = true;
        }
    }
}
