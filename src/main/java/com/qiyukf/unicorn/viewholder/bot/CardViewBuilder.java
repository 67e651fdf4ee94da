/*
 * Turns one CardText into a view appended to the parent. The type "image" becomes an image that
 * loads asynchronously and is sized to fit its column. Any other type becomes a styled TextView.
 * Colour and alignment strings are parsed with fallbacks: black and START.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.config.ImageLoadCallback;
import com.qiyukf.unicorn.message.CardLayoutElement;

import lib.core.common.util.ui.ScreenUtil;
import lib.core.media.image.ImageLoader;

public final class CardViewBuilder {

    /**
     * fullWidth selects the width basis, either the bubble content width or the screen width, and
     * the text size, 14 or 16. columns divides the width that is left after padding.
     */
    public static void buildCard(final CardLayoutElement.CardText cardText, final ViewGroup parent, int columns, final boolean fullWidth) {
        if (TextUtils.equals("image", cardText.getType())) {
            final float cardLayoutMaxWidth = fullWidth ? parent.getResources().getDimension(R.dimen.ysf_bubble_content_max_width) : ScreenUtil.getScreenWidth();
            // Example: a 300 px width, 10 px padding on each side and 2 columns give (300 - 10 -
            // 10) / 2 = 140 px per column.
            final float columnMaxWidth = (cardLayoutMaxWidth - parent.getPaddingLeft() - parent.getPaddingRight()) / columns;

            final View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_message_item_card_image, parent, false);
            final ImageView imageView = (ImageView) cardView.findViewById(R.id.ysf_card_image);
            // The view is added before the load starts, so cards keep their order no matter when
            // each image arrives.
            parent.addView(cardView);
            ImageLoader.loadBitmap(cardText.getValue(), new ImageLoadCallback() {
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    float density = imageView.getResources().getDisplayMetrics().density;
                    // The bitmap width is scaled by screen density and capped at the column width.
                    // Example: a 100 px bitmap at density 3 gives 300, which is capped to 140 in a
                    // 140 px column.
                    final int imageWidth = (int) Math.min(bitmap.getWidth() * density, columnMaxWidth);

                    imageView.setImageBitmap(bitmap);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = imageWidth;
                    layoutParams.gravity = parseGravity(cardText);
                    imageView.setLayoutParams(layoutParams);
                }

                // On failure the image view stays empty, at its inflated size.
                @Override
                public void onFailure(Throwable e) {

                }
            });
        } else {
            TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_message_item_card_text, parent, false);
            parent.addView(textView);

            textView.setText(cardText.getValue());
            textView.setTextColor(parseTextColor(cardText));
            textView.setTextSize(fullWidth ? 14 : 16);
            textView.setGravity(parseGravity(cardText));
            // Each flag is checked on its own, so several can apply together. 8 limits the text to
            // one line (otherwise 3 lines), 1 fakes bold, 2 slants the text with a -0.2 skew, and
            // 4 underlines it.
            textView.setMaxLines(cardText.hasFlag(8) ? 1 : 3);

            TextPaint textPaint = textView.getPaint();
            if (cardText.hasFlag(1)) {
                textPaint.setFakeBoldText(true);
            }
            if (cardText.hasFlag(2)) {
                if (!TextUtils.isEmpty(cardText.getValue())) {
                    // Only a non-empty value gets the trailing space. A null or empty value is
                    // left as it is.
                    textView.setText(cardText.getValue().concat(" "));
                }
                textPaint.setTextSkewX(-0.2f);
            }
            if (cardText.hasFlag(4)) {
                textPaint.setUnderlineText(true);
            }
        }
    }

    @ColorInt
    private static int parseTextColor(CardLayoutElement.CardText cardText) {
        try {
            // Any exception from parsing, such as one from a null or malformed colour string,
            // falls back to black.
            return Color.parseColor(cardText.getColor());
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    private static int parseGravity(CardLayoutElement.CardText cardText) {
        // getAlign must not return null, because switching on a null String throws
        // NullPointerException. Unknown values fall through to START, like "left".
        switch (cardText.getAlign()) {
            case "right":
                return Gravity.END;

            case "center":
                return Gravity.CENTER;

            case "left":
            default:
                return Gravity.START;
        }
    }
}
