package com.qiyukf.unicorn.message.evaluation;

import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.JsonModel;

import java.util.List;

/**
 * One level of an evaluation: its name, the value sent as the score, and the tags offered for it.
 */
public class EvaluationOption implements JsonModel {

    @Json.JsonField(value = "name")
    private String name;

    @Json.JsonField(value = "value")
    private int value;

    @Json.JsonField(value = "tags")
    private List<String> tags;

    public final String getName() {
        return name;
    }

    public final int getValue() {
        return value;
    }

    public final List<String> getTags() {
        return tags;
    }
}
