/*
 * bindData shows the form's label and enables the fill button unless the form is committed. A tap
 * on the button, if the container allows sending, builds a bottom popup with one input row per
 * field, each input tagged with its field. submit copies the inputs back into the fields, checks
 * every field and, only if all pass, sends a FormRequest and marks the form committed. Each
 * showForm replaces the popup and its views, and the click handlers compare against these fields.
 */
package com.qiyukf.unicorn.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.BotFormElement;
import com.qiyukf.unicorn.model.bot.request.FormRequest;
import com.qiyukf.unicorn.template.JsonTemplate;
import com.qiyukf.unicorn.util.WindowUtils;
import com.qiyukf.unicorn.viewholder.bot.BotBaseViewHolder;

import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;
import lib.core.common.util.ui.ToastUtil;

/**
 * A bot form: its label and a button that opens the fields in a bottom popup. Submitting sends the
 * filled fields as a FormRequest and marks the form committed, which disables the button. Image
 * fields are listed by label only; they keep the value they came with.
 */
public class BotFormHolder extends BotBaseViewHolder implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView labelView;
    private TextView fillButton;
    private PopupWindow popupWindow;
    private LinearLayout formContainer;
    private View placeholderView;
    private View closeView;
    private View submitView;

    /**
     * Whatever the message's getAttachment returns; submit writes field values and the committed
     * mark to this object, and bindData reads the mark back from it.
     */
    private BotFormElement form;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_notify;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findView(R.id.ysf_tv_form_notify_label);
        fillButton = (TextView) findView(R.id.ysf_btn_form_notify_fill);
        fillButton.setOnClickListener(this);
    }

    @Override
    protected final void bindData() {
        form = (BotFormElement) imMessage.getAttachment();
        labelView.setText(form.getLabel());
        fillButton.setText(R.string.ysf_bot_form_fill);
        // Keeps a committed form's button disabled when the row is rebound or recycled.
        fillButton.setEnabled(!form.isCommitted());
    }

    @Override
    public void onClick(View v) {
        if (v == fillButton) {
            // The popup opens only when the container's allowSend(true) returns true.
            if (getAdapter().getContainer().allowSend(true)) {
                showForm();
            }
        } else if (v == submitView) {
            submit();
        } else if (v == placeholderView || v == closeView) {
            popupWindow.dismiss();
        }
    }

    private void showForm() {
        popupWindow = WindowUtils.showBottomPopup(context, R.layout.ysf_popup_window_form, this);

        View contentView = popupWindow.getContentView();
        placeholderView = contentView.findViewById(R.id.ysf_form_placeholder);
        closeView = contentView.findViewById(R.id.ysf_tv_form_close);
        submitView = contentView.findViewById(R.id.ysf_btn_form_submit);
        formContainer = (LinearLayout) contentView.findViewById(R.id.ysf_ll_form_container);
        ((TextView) contentView.findViewById(R.id.ysf_tv_form_title)).setText(form.getLabel());
        placeholderView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // One row per field; a required field's label ends with "*". The EditText keeps its field.
        for (BotFormElement.FormField field : form.getForms()) {
            View item = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_notify_item_input, formContainer, false);
            ((TextView) item.findViewById(R.id.ysf_tv_form_item_label)).setText(field.isRequired() ? field.getLabel() + " *" : field.getLabel());
            EditText input = (EditText) item.findViewById(R.id.ysf_et_form_item_input);
            input.setTag(field);
            input.setText(field.getStringValue());
            // Image rows stay in the container with their input hidden, so submit's walk over
            // child indexes still finds a tagged EditText in every row.
            input.setVisibility(field.isImage() ? View.GONE : View.VISIBLE);
            formContainer.addView(item);
        }
    }

    private void submit() {
        // Walks the rows by child index; showForm tagged each row's EditText with its field.
        for (int i = 0; i < formContainer.getChildCount(); i++) {
            EditText input = (EditText) formContainer.getChildAt(i).findViewById(R.id.ysf_et_form_item_input);
            BotFormElement.FormField field = (BotFormElement.FormField) input.getTag();
            if (!field.isImage()) {
                // Values are trimmed, so an input of only spaces is stored as an empty string
                // before validation.
                field.setValue(input.getText().toString().trim());
            }
        }
        for (BotFormElement.FormField field : form.getForms()) {
            // Validation runs after every value is written, so when a check fails the fields keep
            // the typed text and the popup stays open for correction.
            if (!field.isValid()) {
                ToastUtil.showToast(R.string.ysf_bot_form_required);
                return;
            }
        }
        FormRequest request = new FormRequest();
        request.setParams(form.getParams());
        request.setFields(form.getForms());
        JsonTemplate template = new JsonTemplate();
        template.setTemplateObject(request.toJsonObject());
        // The request's JSON is placed in a JsonTemplate, which is set as the request's delegate
        // before the message is built from the request.
        request.setDelegate(template);
        IMMessage message = MessageBuilder.createMessage(imMessage.getSessionId(), ChannelKind.Ysf, request);
        getAdapter().getContainer().sendMessage(message, false);

        // The form is marked only after sendMessage returns; the button is disabled directly
        // because this row is not rebound here.
        form.markCommitted();
        fillButton.setEnabled(false);
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        // Restores the window alpha that showBottomPopup lowered to 0.3, whichever way the popup
        // was dismissed.
        WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 1f);
    }
}
