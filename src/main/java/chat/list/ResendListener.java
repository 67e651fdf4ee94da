package chat.list;

import nim.service.msg.model.Message;

import com.qiyukf.unicorn.widget.a.g;

final class ResendListener implements g.a_2 {
    final MessageListHelper.ActionMenu menu;
    final Message message;

    ResendListener(MessageListHelper.ActionMenu actionMenu, Message message) {
        this.menu = actionMenu;
        this.message = message;
    }

    @Override
    public final void a(int i) {
        // Only choice 0 resends; any other choice does nothing.
        if (i == 0) {
            menu.resendMessage(message);
        }
    }
}
