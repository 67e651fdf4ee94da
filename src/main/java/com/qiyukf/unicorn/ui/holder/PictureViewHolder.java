/*
 * Shows a picture message from its local file in two decode passes: the first reads only the size,
 * the second decodes a subsampled bitmap. When there is no path or the size cannot be read, a
 * placeholder is shown instead. The tap handler reads the url of whatever message is currently
 * bound.
 */
package com.qiyukf.unicorn.ui.holder;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.qiyukf.nim.uikit.session.viewholder.BaseMessageViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.ImageAttachment;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A picture message: the local file scaled down to about 240 px, or a placeholder until there is
 * one; a tap opens the picture's url in the preview.
 */
public class PictureViewHolder extends BaseMessageViewHolder {
    private ImageView imageView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findView(R.id.ysf_message_item_thumb);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ((ImageAttachment) imMessage.getAttachment()).getUrl();
                // The preview gets a one-element list starting at index 0, so one tap there closes
                // it.
                UrlImagePreviewActivity.start(context, new ArrayList<>(Collections.singletonList(url)), 0);
            }
        });
    }

    @Override
    protected void bindContentView() {
        String path = ((ImageAttachment) imMessage.getAttachment()).getExistingFilePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the bounds; when the file is missing or cannot be decoded, outWidth
        // is not positive, and the branch below falls back to the placeholder.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The longer side divided by 240, but at least 1: 1000x600 gives 4 and decodes to 250x150,
        // while 200x100 gives 1; Android rounds other values down to a power of two.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 240);
        options.inJustDecodeBounds = false;
        if (path != null && options.outWidth > 0) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else {
            imageView.setImageResource(R.drawable.ysf_message_picture_placeholder);
        }
    }
}
