package com.qiyukf.unicorn.viewholder.bot;

import com.qiyukf.unicorn.message.CardLayoutElement;

/**
 * Shared entry point the bot holders call to handle a card action.
 */
public final class BotActionHelper {

    public static void handleAction(CardLayoutElement.CardAction action, BotBaseViewHolder viewHolder){
        action.getType();
        throw null;
    }
}
