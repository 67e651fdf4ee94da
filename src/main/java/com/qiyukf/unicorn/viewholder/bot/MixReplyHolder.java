/*
 * Shows a label above a list of suggested questions. Tapping a question sends a MixReplyRequest
 * with that question's label and description. The request is delegated to a JsonTemplate holding
 * the target as notice text, the params as hint, and the label and description. It is sent as a
 * Ysf message in the same session.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.MixReplyElement;
import com.qiyukf.unicorn.model.bot.request.MixReplyRequest;
import com.qiyukf.unicorn.template.JsonTemplate;

import lib.core.common.util.ui.ScreenUtil;
import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

public class MixReplyHolder extends BotBaseViewHolder {

    private TextView labelView;
    private LinearLayout questionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix_reply;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findView(R.id.ysf_tv_mix_reply_label);
        questionContainer = (LinearLayout) findView(R.id.ysf_ll_mix_reply_question_container);
    }

    @Override
    protected final void bindData() {
        final MixReplyElement action = (MixReplyElement) imMessage.getAttachment();
        labelView.setText(action.getLabel());

        // Old question views are removed because the holder is reused across messages.
        questionContainer.removeAllViews();
        for (final MixReplyElement.MixReplyItem item : action.getList()) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_tv_mix_reply, questionContainer, false);
            tv.setText(item.getLabel());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MixReplyRequest requestAction = new MixReplyRequest();
                    requestAction.setLabel(item.getLabel());
                    requestAction.setDescription(item.getDescription());
                    JsonTemplate jsonTemplate = new JsonTemplate();
                    // A null target or null params become empty strings, as in
                    // BotBaseViewHolder.sendAction.
                    jsonTemplate.setNoticeText(item.getTarget() == null ? "" : item.getTarget());
                    jsonTemplate.setHint(item.getParams() == null ? "" : item.getParams());
                    jsonTemplate.setLabel(item.getLabel());
                    jsonTemplate.setDescription(item.getDescription());
                    // toJsonObject runs before setDelegate, so the template object holds the
                    // request's label and description.
                    jsonTemplate.setTemplateObject(requestAction.toJsonObject());
                    requestAction.setDelegate(jsonTemplate);
                    IMMessage message = MessageBuilder.createMessage(imMessage.getSessionId(), ChannelKind.Ysf, requestAction);
                    getAdapter().getContainer().sendMessage(message, false);
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // The top margin is set to zero on purpose, overriding whatever margin the layout
            // declares.
            layoutParams.topMargin = ScreenUtil.dpToPx(0);
            questionContainer.addView(tv, layoutParams);
        }
    }
}
