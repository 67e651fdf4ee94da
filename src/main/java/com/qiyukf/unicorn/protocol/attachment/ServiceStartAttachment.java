/*
 * A read-only command 50 carrying the evaluation id and the "showevaluation" flag that says
 * whether to show the evaluation.
 */
package com.qiyukf.unicorn.protocol.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 50, the evaluation invite.
 */
@Json.JsonType(value = 50)
public class ServiceStartAttachment extends CommandMessage {

    /**
     * Keyed "evaluationid", not "sessionid" as in command 51.
     */
    @Json.JsonField(value = "evaluationid")
    private long evaluationId;

    @Json.JsonField(value = "showevaluation")
    private boolean showEvaluation;

    public final long getEvaluationId() {
        return evaluationId;
    }

    public final boolean isShowEvaluation() {
        return showEvaluation;
    }
}
