/*
 * Holds one session evaluation as command 51. Setters fill the score, remark, tags, session mode
 * and platform before it is sent, and describe turns the stored score into the list text. The
 * evaluation config has no setter, so it is filled only by parsing, and describe reads it back.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.evaluation.EvaluationConfig;
import com.qiyukf.unicorn.message.evaluation.EvaluationOption;
import com.qiyukf.unicorn.message.model.SessionMode;
import com.qiyukf.unicorn.store.EvaluationStore;

import java.util.List;

/**
 * The user's evaluation of a session: sent to the server, and kept as a message so the dialog can
 * show it again. The evaluation id is the server's session id; score -1 means not rated yet.
 */
@Json.JsonType(value = 51)
public class EvaluationAttachment extends CommandMessage {

    /**
     * Keyed "sessionid": on the wire the evaluation id and the session id are the same number.
     */
    @Json.JsonField(value = "sessionid")
    private long evaluationId;

    @Json.JsonField(value = "score")
    private int score;

    @Json.JsonField(value = "remark")
    private String remark;

    /**
     * The tags the user picked, sent as "tag_list"; there is no getter, so they are only written
     * out.
     */
    @Json.JsonField(value = "tag_list")
    private List<String> labels;

    @Json.JsonField(value = "session_mode")
    private SessionMode sessionMode;

    @Json.JsonField(value = "platform")
    private String platform;

    @Json.JsonField(value = "evaluation")
    private EvaluationConfig evaluationConfig;

    public final long getEvaluationId() {
        return evaluationId;
    }

    public final void setEvaluationId(long evaluationId) {
        this.evaluationId = evaluationId;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public final void setSessionMode(SessionMode sessionMode) {
        this.sessionMode = sessionMode;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final EvaluationConfig getEvaluationConfig() {
        return evaluationConfig;
    }

    /**
     * Every evaluation counts as valid, whatever its fields hold.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * "Rate" until rated, then "Rated" and the name of the level given, from the config the
     * dialog uses.
     */
    @Override
    public String describe(Context context) {
        // -1 is the not-rated marker; any other score, including 0, takes the rated path.
        if (score == -1) {
            return context.getString(R.string.ysf_evaluation);
        }
        String rated = context.getString(R.string.ysf_evaluation_complete);
        // The message's own config is used only when it and its options are non-null; otherwise
        // the stored config is looked up with a null argument.
        EvaluationConfig config = evaluationConfig != null && evaluationConfig.getOptions() != null ? evaluationConfig : EvaluationStore.getEvaluationConfig(null);
        if (config != null && config.getOptions() != null) {
            for (EvaluationOption option : config.getOptions()) {
                // Example: score 4 and an option with value 4 named "Satisfied" give the rated
                // text plus ": Satisfied". The first matching option wins.
                if (option.getValue() == score) {
                    return rated + ": " + option.getName();
                }
            }
        }
        // Reached when no config is found or no option has the score's value.
        return rated;
    }
}
