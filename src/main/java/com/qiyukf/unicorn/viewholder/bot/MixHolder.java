/*
 * Lays out a mixed message's union items in order. Each item becomes one of four views: a tappable
 * image that opens the preview, a button, rich text with link touch handling, or plain text. A
 * block-link button sends an action, and a url-link button opens its target.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.helper.LinkTouchListener;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.StaticUnionElement;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.util.MessageTextUtils;

import java.util.ArrayList;

import lib.core.common.util.ui.ScreenUtil;
import lib.core.media.image.ImageLoader;

public class MixHolder extends BotBaseViewHolder {

    private LinearLayout container;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }

    @Override
    protected void inflateContentView() {
        container = (LinearLayout) findView(R.id.ysf_message_mix_container);
    }

    @Override
    protected final void bindData() {
        // The container is cleared because the holder is rebound for other messages.
        container.removeAllViews();
        StaticUnionElement mix = (StaticUnionElement) imMessage.getAttachment();
        for (int i = 0; i < mix.getUnions().size(); i++) {
            final StaticUnionElement.UnionItem item = mix.getUnions().get(i);
            View view;
            if (item.isImage()) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_image, container, false);
                ImageLoader.displayImage(item.getUrl(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> urls = new ArrayList<>(1);
                        urls.add(item.getUrl());
                        UrlImagePreviewActivity.start(context, urls, 0);
                    }
                });
                view = imageView;
            } else if (item.isBlockLink() || item.isUrlLink()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, container, false);
                textView.setText(item.getLabel());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isBlockLink()) {
                            sendAction(item.getTarget(), item.getParams(), item.getLabel());
                        } else {
                            openUrl(item.getTarget());
                        }
                    }
                });
                view = textView;
            } else if (item.isRichText()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, container, false);
                // Images inside the rich text are limited to this maximum width.
                int maxWidth = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                MessageTextUtils.setRichText(textView, item.getLabel(), maxWidth, imMessage.getSessionId());
                textView.setOnTouchListener(LinkTouchListener.getInstance());
                view = textView;
            } else {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, container, false);
                textView.setText(item.getLabel());
                view = textView;
            }

            // These are the params the view was inflated with, so changing them before addView
            // takes effect. Items after the first get a 10 dp top margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i > 0) {
                layoutParams.setMargins(0, ScreenUtil.dpToPx(10), 0, 0);
            }
            container.addView(view);
        }
    }

}
