/*
 * Shows an activity card: an optional image, a content text, and a single button. The button opens
 * the card action's target through openUrl. The image view is hidden when the card has no image
 * URL.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.ActiveCardElement;

import lib.core.common.util.ui.ScreenUtil;
import lib.core.media.image.ImageLoader;

public class ActivityHolder extends BotBaseViewHolder {

    private ImageView imageView;
    private TextView labelView;
    private TextView actionButton;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_activity;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findView(R.id.ysf_iv_activity_img);
        labelView = (TextView) findView(R.id.ysf_tv_activity_label);
        actionButton = (TextView) findView(R.id.ysf_btn_activity_action);
    }

    @Override
    protected final void bindData() {
        final ActiveCardElement action = (ActiveCardElement) imMessage.getAttachment();
        // An empty or null image URL sets the image view to GONE. Visibility is set in both
        // branches, so a reused holder never keeps the previous card's picture on screen.
        if (!TextUtils.isEmpty(action.getImage())) {
            imageView.setVisibility(View.VISIBLE);
            // The image is requested at the bubble's maximum width and a fixed 92 dp height, so
            // the loader decodes it to fit that slot.
            int width =  (int) context.getResources().getDimension(R.dimen.ysf_bubble_max_width);
            int height = ScreenUtil.dpToPx(92);
            ImageLoader.displayImage(action.getImage(), imageView, width, height);
        } else {
            imageView.setVisibility(View.GONE);
        }

        labelView.setText(action.getContent());

        // The button opens the action's target as a link.
        actionButton.setText(action.getAction().getLabel());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(action.getAction().getTarget());
            }
        });
    }
}
