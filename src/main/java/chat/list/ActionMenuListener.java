package chat.list;

import android.text.TextUtils;

import common.util.ClipboardUtil;
import common.util.SoftInputUtil;
import common.util.ToastUtil;
import nim.service.Services;
import nim.service.msg.MessageService;
import nim.service.msg.constant.AttachState;
import nim.service.msg.constant.MessageDirection;
import nim.service.msg.model.Message;

import com.qiyukf.unicorn.R$string;
import com.qiyukf.unicorn.session.message.h;
import com.qiyukf.unicorn.e$d;
import com.qiyukf.unicorn.i.a$l;
import com.qiyukf.unicorn.widget.a.g;

/**
 * Handles a chosen menu entry by comparing the option text with each label in turn. If two labels
 * have equal text, the earlier branch wins.
 */
final class ActionMenuListener implements g.a_2 {
    final MessageListHelper.ActionMenu menu;
    final CharSequence[] options;
    final CharSequence resendLabel;
    final Message message;
    final CharSequence copyLabel;
    final CharSequence earphoneLabel;
    final CharSequence viewLabel;
    final CharSequence deleteLabel;

    ActionMenuListener(MessageListHelper.ActionMenu actionMenu, CharSequence[] charSequenceArr,
                       CharSequence charSequence, Message message, CharSequence charSequence2, CharSequence charSequence3,
                       CharSequence charSequence4, CharSequence charSequence5) {
        this.menu = actionMenu;
        this.options = charSequenceArr;
        this.resendLabel = charSequence;
        this.message = message;
        this.copyLabel = charSequence2;
        this.earphoneLabel = charSequence3;
        this.viewLabel = charSequence4;
        this.deleteLabel = charSequence5;
    }

    @Override
    public final void a(int i) {
        if (TextUtils.equals(options[i], resendLabel)) {
            // ask before resending a message that is still in the list
            if (menu.helper.indexOfMessage(message.getUuid()) >= 0) {
                // Resending happens only after the confirmation dialog; ResendListener acts on
                // choice 0.
                g.c(menu.helper.sessionContext.activity,
                        menu.helper.sessionContext.activity.getString(R$string.ysf_re_send_message), true,
                        new ResendListener(menu, message));
            }
        } else if (TextUtils.equals(options[i], copyLabel)) {
            h copied = message;
            // Text messages copy their content directly. Otherwise only an a$l attachment provides
            // copyable text, and any other type copies nothing.
            if (copied.E() == com.qiyukf.unicorn.c.t.c_2.text) {
                ClipboardUtil.copy(menu.helper.sessionContext.activity, copied.getContent());
                return;
            }
            if (copied.z() instanceof a$l) {
                a$l attachment = (a$l) copied.z();
                ClipboardUtil.copy(menu.helper.sessionContext.activity,
                        attachment.a(menu.helper.sessionContext.activity));
            }
        } else if (TextUtils.equals(options[i], earphoneLabel)) {
            // Flips the e$d.L() setting, and the tip then reports the new mode.
            e$d.k(!e$d.L());
            int tip = e$d.L() ? R$string.ysf_audio_current_mode_is_earphone : R$string.ysf_audio_current_mode_is_speaker;
            menu.helper.showTip(tip);
        } else if (TextUtils.equals(options[i], viewLabel)) {
            // An incoming message can be viewed only after its attachment has been transferred.
            if (message.getDirection() == MessageDirection.In && message.getAttachState() != AttachState.transferred) {
                ToastUtil.show(R$string.ysf_no_permission_audio_error);
                return;
            }
            // Unread incoming messages are marked read and saved before the view opens.
            if (message.v() != com.qiyukf.unicorn.c.t.b_2.read && message.getDirection() == MessageDirection.In) {
                message.o(com.qiyukf.unicorn.c.t.b_2.read);
                Services.get(MessageService.class).updateMessage(message, true);
            }
            SoftInputUtil.hide(menu.helper.sessionContext.activity);
            // commitAllowingStateLoss avoids an exception when the activity's state has already
            // been saved.
            menu.helper.sessionContext.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, com.qiyukf.unicorn.n.d.b_2.k(message)).addToBackStack(null)
                    .commitAllowingStateLoss();
        } else if (TextUtils.equals(options[i], deleteLabel)) {
            // The message is deleted in the service first, then removed from the adapter.
            Services.get(MessageService.class).deleteMessage(message);
            menu.helper.adapter.removeMessage(message);
        }
    }
}
