/*
 * Lists the fields of a submitted form request. Image fields show a file name and a formatted size
 * from their JSON value, and a tap opens the image URL in the preview activity. Other fields show
 * their label and string value. A divider is inserted between fields, but not after the last one.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.BotFormElement;
import com.qiyukf.unicorn.model.bot.request.FormRequest;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import base.sdk.common.util.JsonHelper;

public class FormRequestHolder extends BotBaseViewHolder {

    private LinearLayout container;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_request;
    }

    @Override
    protected void inflateContentView() {
        container = (LinearLayout) findView(R.id.ysf_message_form_request_container);
    }

    @Override
    protected final void bindData() {
        // The container is cleared before the null check, so a request without fields shows
        // nothing instead of the previous message's rows.
        container.removeAllViews();

        List<BotFormElement.FormField> items = ((FormRequest) imMessage.getAttachment()).getFields();
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            final BotFormElement.FormField item = items.get(i);
            View view;
            if (item.isImage()) {
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_image, container, false);
                TextView labelTextView = (TextView) view.findViewById(R.id.ysf_message_form_item_label);
                View layout = view.findViewById(R.id.ysf_message_form_item_image_layout);
                FileNameTextView nameTextView = (FileNameTextView) view.findViewById(R.id.ysf_message_form_item_image_name);
                TextView sizeTextView = (TextView) view.findViewById(R.id.ysf_message_form_item_image_size);

                labelTextView.setText(item.getLabel());

                JSONObject imageInfo = item.getJsonValue();
                // A missing JSON value hides the file row. Visibility is set in both branches
                // because the row view can come from a reused holder.
                if (imageInfo == null) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    nameTextView.setFileName(JsonHelper.getString(imageInfo, "name"));
                    // The size is read as a byte count and formatted for the context's locale. For
                    // example, 2048 bytes is shown as a kilobyte figure.
                    sizeTextView.setText(Formatter.formatFileSize(context, JsonHelper.getLong(imageInfo, "size")));
                    // Each field captures its own URL in a final variable, so every listener opens
                    // the image for its own field.
                    final String url = JsonHelper.getString(imageInfo, "url");
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urls = new ArrayList<>(1);
                            urls.add(url);
                            // Opens the preview with a single-item list, starting at index 0.
                            UrlImagePreviewActivity.start(context, urls, 0);
                        }
                    });
                }
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_text, container, false);
                TextView labelTextView = (TextView) view.findViewById(R.id.ysf_message_form_item_label);
                TextView valueTextView = (TextView) view.findViewById(R.id.ysf_message_form_item_text_value);

                labelTextView.setText(item.getLabel());
                String text = item.getStringValue();
                // An empty or null value hides the value view, so only the label is shown.
                if (TextUtils.isEmpty(text)) {
                    valueTextView.setVisibility(View.GONE);
                } else {
                    valueTextView.setVisibility(View.VISIBLE);
                    valueTextView.setText(text);
                }
            }

            container.addView(view);

            // Dividers go only between fields. For example, 3 fields give field, divider, field,
            // divider, field.
            if (i < items.size() - 1) {
                View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, container, false);
                container.addView(divider);
            }
        }
    }
}
