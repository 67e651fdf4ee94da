package com.qiyukf.unicorn.viewholder.bot;

import android.text.TextUtils;

import com.qiyukf.unicorn.message.CardLayoutElement;

/**
 * Shared entry point the bot holders call to handle a card action.
 */
public final class BotActionHelper {

    public static void handleAction(CardLayoutElement.CardAction action, BotBaseViewHolder viewHolder){
        // A row or footer without an action does nothing. "url" opens the target, "float" is left to
        // the holder (its paging popup), and every other type goes back to the bot as an action.
        if (action == null || TextUtils.equals("float", action.getType())) {
            return;
        }
        if (TextUtils.equals("url", action.getType())) {
            viewHolder.openUrl(action.getTarget());
        } else {
            viewHolder.sendAction(action.getTarget(), action.getParams(), action.getLabel());
        }
    }
}
