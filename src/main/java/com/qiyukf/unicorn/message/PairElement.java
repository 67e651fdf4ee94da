/*
 * Model for a "pair" template: a label plus a list of lists of CardPairItem, each item a left and
 * right CardText. Besides AttachmentFactory, TemplateAttachment also builds it directly for the id
 * "pair".
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

@JsonClass(name = "pair")
public class PairElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "list")
    private List<List<CardPairItem>> list;

    public final String getLabel() {
        return label;
    }

    public final List<List<CardPairItem>> getList() {
        return list;
    }
}
