package com.qiyukf.unicorn.message.evaluation;

import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.JsonModel;

import java.util.List;

/**
 * The evaluation the server offers for a session: the level count (2, 3 or 5), one option per
 * level, and whether a session may be rated more than once ("multi" 1).
 */
public class EvaluationConfig implements JsonModel {

    @Json.JsonField(value = "type")
    private int levelCount;

    @Json.JsonField(value = "options")
    private List<EvaluationOption> options;

    @Json.JsonField(value = "multi")
    private int multi;

    public final int getLevelCount() {
        return levelCount;
    }

    public final List<EvaluationOption> getOptions() {
        return options;
    }

    public final boolean isMultiEvaluation() {
        return multi == 1;
    }
}
