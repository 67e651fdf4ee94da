/*
 * Model for a "detail_view" template whose only content is a thumbnail, parsed as a
 * CardLayoutElement.CardRow with its own action and rows of CardText.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

@JsonClass(name = "detail_view")
public class DetailViewElement extends ActionTemplate {
    @JsonField(name = "thumbnail")
    private CardLayoutElement.CardRow thumbnail;

    public final CardLayoutElement.CardRow getThumbnail() {
        return thumbnail;
    }
}
