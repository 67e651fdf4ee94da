/*
 * Carries out the action chosen in a message's action menu. It compares the clicked option's text
 * with the labels it was built with, using TextUtils.equals, and runs the first match: confirm and
 * resend, copy, toggle earphone mode, open TranslateFragment, or delete. If two actions share the
 * same label text, only the earlier branch can run. A click that matches no label does nothing.
 * The activity, tips and adapter are all reached through menu.helper.
 */
package chat.list;

import android.text.TextUtils;

import chat.fragment.TranslateFragment;
import common.util.ClipboardUtil;
import common.util.SoftInputUtil;
import im.service.ServiceLocator;
import im.service.msg.MsgService;
import im.service.msg.constant.AttachState;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.IMMessage;
import lib.core.common.util.ui.ToastUtil;

import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.TitleProvider;
import com.qiyukf.unicorn.session.message.MessageStatus;
import com.qiyukf.unicorn.widget.dialog.ConfirmDialog;
import com.yy.dwyxt.mi.R$string;

final class ActionMenuListener implements ConfirmDialog.OnButtonClickListener {
    final MessageListHelper.ActionMenu menu;
    final CharSequence[] options;
    final CharSequence resendLabel;
    final IMMessage message;
    final CharSequence copyLabel;
    final CharSequence earphoneLabel;
    final CharSequence viewLabel;
    final CharSequence deleteLabel;

    ActionMenuListener(MessageListHelper.ActionMenu actionMenu, CharSequence[] options,
                       CharSequence resendLabel, IMMessage message, CharSequence copyLabel, CharSequence earphoneLabel,
                       CharSequence viewLabel, CharSequence deleteLabel) {
        this.menu = actionMenu;
        this.options = options;
        this.resendLabel = resendLabel;
        this.message = message;
        this.copyLabel = copyLabel;
        this.earphoneLabel = earphoneLabel;
        this.viewLabel = viewLabel;
        this.deleteLabel = deleteLabel;
    }

    @Override
    public final void onButtonClick(int i) {
        // i indexes options and must be within its bounds.
        if (TextUtils.equals(options[i], resendLabel)) {
            // ask before resending a message that is still in the list
            if (menu.helper.indexOfMessage(message.getUuid()) >= 0) {
                // The dialog's listener resends only when button 0 is pressed. If the message has
                // left the list, no dialog is shown.
                ConfirmDialog.show(menu.helper.sessionContext.activity, null,
                        menu.helper.sessionContext.activity.getString(R$string.ysf_re_send_message),
                        menu.helper.sessionContext.activity.getString(R$string.ysf_yes), menu.helper.sessionContext.activity.getString(R$string.ysf_no), true,
                        new ResendListener(menu, message));
            }
        } else if (TextUtils.equals(options[i], copyLabel)) {
            IMMessage copied = message;
            // Text messages copy their content directly. Otherwise only a TitleProvider attachment provides
            // copyable text, and any other type copies nothing.
            if (copied.getMsgType() == MessageType.text) {
                ClipboardUtil.copy(menu.helper.sessionContext.activity, copied.getContent());
                return;
            }
            if (copied.getAttachment() instanceof TitleProvider) {
                TitleProvider attachment = (TitleProvider) copied.getAttachment();
                ClipboardUtil.copy(menu.helper.sessionContext.activity,
                        attachment.getTitle(menu.helper.sessionContext.activity));
            }
        } else if (TextUtils.equals(options[i], earphoneLabel)) {
            // Flips the SessionPrefs.isEarphoneMode() setting, and the tip then reports the new mode.
            SessionPrefs.setEarphoneMode(!SessionPrefs.isEarphoneMode());
            int tip = SessionPrefs.isEarphoneMode() ? R$string.ysf_audio_current_mode_is_earphone : R$string.ysf_audio_current_mode_is_speaker;
            menu.helper.showTip(tip);
        } else if (TextUtils.equals(options[i], viewLabel)) {
            // An incoming message whose attachment has not reached the transferred state only gets
            // a toast and is not opened.
            if (message.getDirection() == MsgDirection.In && message.getAttachState() != AttachState.transferred) {
                ToastUtil.showToast(R$string.ysf_no_permission_audio_error);
                return;
            }
            // An unread incoming message is marked read and saved through updateMessage before the
            // view opens. Outgoing messages keep their status.
            if (message.getStatus() != MessageStatus.read && message.getDirection() == MsgDirection.In) {
                message.setStatus(MessageStatus.read);
                ServiceLocator.getService(MsgService.class).updateMessage(message, true);
            }
            SoftInputUtil.hide(menu.helper.sessionContext.activity);
            // TranslateFragment replaces the activity's content and goes on the back stack, so
            // Back returns to the chat. commitAllowingStateLoss lets the transaction go ahead even
            // after state has been saved.
            menu.helper.sessionContext.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, TranslateFragment.newInstance(message)).addToBackStack(null)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(options[i], deleteLabel)) {
            // The message is deleted in the service first. Then removeMessage takes it out of the
            // list and hands its selection to a neighbouring item.
            ServiceLocator.getService(MsgService.class).deleteMessage(message);
            menu.helper.adapter.removeMessage(message);
        }
    }
}
