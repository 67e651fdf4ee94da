/*
 * Dialog listener that resends the stored message through the action menu when button 0 is
 * clicked. Other buttons do nothing.
 */
package chat.list;

import im.service.msg.model.IMMessage;

import com.qiyukf.unicorn.widget.dialog.ConfirmDialog;

final class ResendListener implements ConfirmDialog.OnButtonClickListener {
    final MessageListHelper.ActionMenu menu;
    final IMMessage message;

    ResendListener(MessageListHelper.ActionMenu actionMenu, IMMessage message) {
        this.menu = actionMenu;
        this.message = message;
    }

    @Override
    public final void onButtonClick(int i) {
        if (i == 0) {
            menu.resendMessage(message);
        }
    }
}
