/*
 * Command message of type 60 holding a robot answer: a label, an operator hint, an answer flag,
 * evaluation state and related entries parsed from the answer_list string. onParsed reads the
 * session id from key sessionid and turns each answer_list element into an AttachmentInfo.
 * getTitle combines label, entries and hint into display text, which describe flattens to one
 * line. toJsonObject writes the session id back only for the non-inner form, and evaluation value
 * and content can be changed after parsing through setters.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;
import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.nim.uikit.session.emoji.EmojiSpanHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.TitleProvider;
import com.qiyukf.unicorn.model.AttachmentInfo;
import com.qiyukf.unicorn.util.MessageTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人回答消息
 */
@Json.JsonType(value = 60)
public class RobotAnswerAttachment extends CommandMessage implements TitleProvider {

    @Json.JsonField(value = "answer_label")
    private String answerLabel;

    /**
     * Not annotated; filled in onParsed from key sessionid and written out again by toJsonObject.
     */
    private long sessionId;

    @Json.JsonField(value = "operator_hint_desc")
    private String operatorHintDesc;

    @Json.JsonField(value = "answer_flag")
    private int answerFlag;

    @Json.JsonField(value = "answer_list")
    private String answerList;

    /**
     * Built in onParsed from answer_list; stays null when that string does not parse as a JSON
     * array.
     */
    private List<AttachmentInfo> attachmentInfos;

    @Json.JsonField(value = "evaluation")
    private int evaluation;

    @Json.JsonField(value = "evaluation_content")
    private String evaluationContent;

    @Json.JsonField(value = "evaluation_reason")
    private int evaluationReason;

    @Json.JsonField(value = "evaluation_guide")
    private String evaluationGuide;

    @Override
    public boolean isValid() {
        return true;
    }

    public final String getAnswerLabel() {
        return answerLabel;
    }

    public final void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public final String getEvaluationGuide(Context context) {
        // Falls back to the bundled resource string when no guide text was given.
        return TextUtils.isEmpty(evaluationGuide) ? context.getString(R.string.ysf_message_robot_evaluation_guide) : evaluationGuide;
    }

    /**
     * Tests bit 1 of the flag, e.g. flags 2 or 3 give true and 1 or 4 give false; getTitle uses it
     * to decide whether the hint is converted for display.
     */
    public final boolean isFlagTwoSet() {
        return (answerFlag & 0x2) == 0x2;
    }

    public final String getOperatorHintDesc() {
        return operatorHintDesc;
    }

    public final List<AttachmentInfo> getAttachmentInfos() {
        return attachmentInfos;
    }

    public final int getEvaluation() {
        return evaluation;
    }

    public final String getEvaluationContent() {
        return evaluationContent;
    }

    public final long getSessionId() {
        return sessionId;
    }

    public final boolean isEvaluationReasonOne() {
        return evaluationReason == 1;
    }

    @Override
    public String describe(Context context) {
        return getTitle(context).replace("\n", " ");
    }

    @Override
    public final String getTitle(Context context) {
        String s;
        StringBuilder builder = new StringBuilder();
        // With no label and exactly one entry, that entry's name (the answer text) is the whole
        // body; otherwise the label, if any, is followed by each entry's url (the question text)
        // on its own line.
        if (TextUtils.isEmpty(answerLabel) && attachmentInfos != null && attachmentInfos.size() == 1) {
            s = attachmentInfos.get(0).name;
            builder.append(MessageTextUtils.toDisplayText(s));
        } else {
            if (!TextUtils.isEmpty(answerLabel)) {
                s = answerLabel;
                builder.append(MessageTextUtils.toDisplayText(s));
            }
            if (attachmentInfos != null) {
                for (AttachmentInfo attach : attachmentInfos) {
                    builder.append("\r\n");
                    builder.append(attach.url);
                }
            }
        }

        // The hint goes on a new line only when something precedes it, so a hint-only answer has
        // no leading break.
        if (!TextUtils.isEmpty(operatorHintDesc)) {
            if (builder.length() > 0) {
                builder.append("\r\n");
            }
            s = operatorHintDesc;
            // Without bit 1 of the flag the hint is appended verbatim, skipping display
            // conversion.
            builder.append(isFlagTwoSet() ? MessageTextUtils.toDisplayText(s) : s);
        }
        // The text passes through emoji span building and is flattened back to a plain string.
        return EmojiSpanHelper.makeSpannable(context, builder.toString(), null).toString();
    }

    @Override
    protected JSONObject toJsonObject(boolean inner) {
        JSONObject jsonObject = super.toJsonObject(inner);
        // The session id is added only for the non-inner form, on top of what the base class
        // writes.
        if (!inner) {
            JsonHelper.putLong(jsonObject, "sessionid", sessionId);
        }
        return jsonObject;
    }

    @Override
    protected void onParsed(JSONObject json) {
        sessionId = JsonHelper.getLong(json, "sessionid");
        JSONArray jsonArray = JsonHelper.parseArray(answerList);
        if (jsonArray != null) {
            attachmentInfos = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonHelper.getJsonObject(jsonArray, i);
                AttachmentInfo info = new AttachmentInfo();
                // The entry's id goes into size, the question into url and the answer into name;
                // getTitle reads url and name with these meanings.
                info.size = JsonHelper.getLong(jsonObject, "id");
                info.url = JsonHelper.getString(jsonObject, "question");
                info.name = JsonHelper.getString(jsonObject, "answer");
                JsonHelper.getInt(jsonObject, "answer_flag");
                attachmentInfos.add(info);
            }
        }
    }
}
