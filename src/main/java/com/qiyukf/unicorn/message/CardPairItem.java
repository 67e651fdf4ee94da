/*
 * A left and a right CardText serving as one cell of PairElement. getTexts returns them in a new
 * two-element array, left first.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonField;

public final class CardPairItem implements JsonModel {
    @JsonField(name = "left")
    private CardLayoutElement.CardText left;
    @JsonField(name = "right")
    private CardLayoutElement.CardText right;

    public final CardLayoutElement.CardText[] getTexts() {
        return new CardLayoutElement.CardText[]{left, right};
    }
}
