/*
 * Shows a product card through GoodsInfoHolder: image, name, stock, price, count and status. When
 * the goods is marked selected, a line and a change button appear. The button's label is the
 * subtitle, or a fixed default text when the subtitle is empty. Tapping it passes the goods label
 * to the extra's onLinkClick.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.template.product.GoodsTemplate;

import lib.core.common.util.ui.ScreenUtil;
import lib.core.media.image.ImageLoader;

public class GoodsHolder extends BotBaseViewHolder {

    private View lineView;
    private TextView changeButton;
    private GoodsInfoHolder goodsHolder;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_goods;
    }

    @Override
    protected void inflateContentView() {
        lineView = findView(R.id.view_ysf_item_message_goods_line);
        changeButton = (TextView) findView(R.id.tv_ysf_item_message_goods);

        View layout = findView(R.id.ysf_goods_content);
        goodsHolder = new GoodsInfoHolder(layout);
    }

    @Override
    protected final void bindData() {
        final GoodsTemplate goods = (GoodsTemplate) imMessage.getAttachment();
        goodsHolder.bind(goods);

        // Both views are shown or hidden on every bind, so a reused holder never keeps another
        // message's button.
        if (goods.isSelected()) {
            lineView.setVisibility(View.VISIBLE);
            changeButton.setVisibility(View.VISIBLE);
            changeButton.setText(TextUtils.isEmpty(goods.getSubtitle()) ? "重新选择": goods.getSubtitle());
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected goods must have a non-null extra, because the tap calls straight
                    // into it.
                    goods.getExtra().onLinkClick(context, goods.getLabel());
                }
            });
        } else {
            lineView.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the product views once in its constructor, and bind fills them from a
     * GoodsTemplate.
     */
    private static final class GoodsInfoHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView skuView;
        private TextView priceView;
        private TextView countView;
        private TextView stateView;

        public GoodsInfoHolder(View layout) {
            imageView = (ImageView) layout.findViewById(R.id.ysf_iv_goods_img);
            nameView = (TextView) layout.findViewById(R.id.ysf_tv_goods_name);
            skuView = (TextView) layout.findViewById(R.id.ysf_tv_goods_sku);
            priceView = (TextView) layout.findViewById(R.id.ysf_tv_goods_price);
            countView = (TextView) layout.findViewById(R.id.ysf_tv_goods_count);
            stateView = (TextView) layout.findViewById(R.id.ysf_tv_goods_state);
        }

        public final void bind(final GoodsTemplate goods) {
            // The image is requested as a 60 dp square.
            int size = ScreenUtil.dpToPx(60);
            ImageLoader.displayImage(goods.getImageUrl(), imageView, size, size);

            nameView.setText(goods.getName());
            // The sku view is filled from getStock.
            skuView.setText(goods.getStock());
            priceView.setText(goods.getPrice());
            countView.setText(goods.getCount());
            stateView.setText(goods.getStatus());
        }
    }
}
