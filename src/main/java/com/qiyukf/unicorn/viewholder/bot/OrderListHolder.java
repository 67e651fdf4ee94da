/*
 * Shows a bot order list. Each order group is flattened into a header row followed by its goods
 * rows. Tapping a goods row sends a GoodsTemplate message carrying the goods id, notice text and
 * hint. The footer opens a bottom popup at 80% of screen height, if the container allows sending.
 * The popup pages in more orders through a handshake: onLoadMore sends a placeholder built from
 * botId and botParam, a 200 result arms loadingMore, and sessionListener appends the next incoming
 * Ysf OrderListElement.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.message.PlaceholderAttachment;
import com.qiyukf.unicorn.message.TemplateAttachment;
import com.qiyukf.unicorn.model.bot.element.OrderListElement;
import com.qiyukf.unicorn.model.bot.element.OrderListElement.OrderGroup;
import com.qiyukf.unicorn.model.bot.element.OrderListElement.OrderGroup.OrderGoodsItem;
import com.qiyukf.unicorn.template.JsonTemplate;
import com.qiyukf.unicorn.template.product.GoodsTemplate;
import com.qiyukf.unicorn.sender.RequestUtils;
import com.qiyukf.unicorn.util.WindowUtils;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import lib.core.common.util.ui.ScreenUtil;
import lib.core.common.util.ui.ToastUtil;
import lib.core.media.image.ImageLoader;
import im.service.Observer;
import im.service.RequestCallback;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

public class OrderListHolder extends BotBaseViewHolder implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        PullToRefreshLayout.OnLoadMoreListener {

    private TextView titleView;
    private ListView listView;
    private View footerLayout;
    private TextView footerText;
    /**
     * The popup and its views are assigned only in the footer branch of onClick, each time the
     * popup is opened.
     */
    private PopupWindow popupWindow;
    private View placeholderView;
    private View closeView;
    private PullToRefreshLayout refreshLayout;
    private PullableListView pullListView;

    /**
     * The inline adapter is created once per holder. popupAdapter is created anew each time the
     * popup opens and grows as pages arrive.
     */
    private OrderListHolder.OrderListAdapter adapter;
    private OrderListHolder.OrderListAdapter popupAdapter;

    /**
     * botId and botParam hold the target and params of the request for the next page. The footer
     * tap seeds them from the message, and each received page replaces them.
     */
    private String botId;
    private String botParam;

    /**
     * True only between a 200 reply to a page request and the arrival of the next order list.
     * While it is false, sessionListener ignores all messages.
     */
    private boolean loadingMore;

    @Override
    protected int getContentResId() {
        // Uses the same layout as BotListHolder, so the same view ids are looked up.
        return R.layout.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findView(R.id.ysf_tv_bot_list_title);
        listView = (ListView) findView(R.id.ysf_lv_bot_list);
        footerLayout = findView(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findView(R.id.ysf_bot_footer_text);

        adapter = new OrderListHolder.OrderListAdapter();
    }

    @Override
    protected final void bindData() {
        OrderListElement action = (OrderListElement) imMessage.getAttachment();
        titleView.setText(action.getTitle());

        adapter.setItems(action.getOrders());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The count is of order groups, not goods rows. For example, with an action and 2 orders
        // the footer stays hidden, and with 3 orders it is shown.
        if (action.getAction() != null && action.getOrders().size() >= 3) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(action.getAction().getLabel());
            footerText.setOnClickListener(this);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives incoming message batches and filters each message in turn. It is registered only
     * while the popup is open.
     */
    private Observer<List<IMMessage>> sessionListener = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                onEvent(message);
            }
        }

        // A message passes only if the handler is armed, it is on the Ysf channel, and it carries
        // a template attachment holding an OrderListElement. The first match clears loadingMore,
        // so any other order lists in the same batch are ignored.
        private void onEvent(IMMessage message) {
            if (!loadingMore) {
                return;
            }
            if (message.getChannelKind() != ChannelKind.Ysf) {
                return;
            }
            if (!(message.getAttachment() instanceof TemplateAttachment)) {
                return;
            }
            TemplateAttachment templateAttachment = (TemplateAttachment) message.getAttachment();
            if (templateAttachment.getTemplate() instanceof OrderListElement) {
                loadingMore = false;
                OrderListElement orderList = (OrderListElement) templateAttachment.getTemplate();
                // No action or an empty page means no more orders: paging is switched off and the
                // refresh state is set to NO_MORE.
                if (orderList.getAction() == null || orderList.getOrders().isEmpty()) {
                    pullListView.setHasMore(false);
                    refreshLayout.setRefreshState(PullToRefreshLayout.NO_MORE);
                } else {
                    // The next page's action carries the request for the page after it.
                    botId = orderList.getAction().getTarget();
                    botParam = orderList.getAction().getParams();
                    // addItems only appends to the list, so notifyDataSetChanged is what shows the
                    // new orders.
                    popupAdapter.addItems(orderList.getOrders());
                    popupAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshState(PullToRefreshLayout.SUCCEED);
                }
            }
        }

    };

    @Override
    public final void onLoadMore() {
        long openSessionId = UnicornCore.getInstance().getSessionManager().getOpenSessionId(imMessage.getSessionId());
        // No open session for this message disables paging: the refresh state is set to FAIL
        // and a toast is shown instead of sending.
        if (openSessionId == 0) {
            refreshLayout.setRefreshState(PullToRefreshLayout.FAIL);
            ToastUtil.showToast(R.string.ysf_bot_load_more_disabled);
            return;
        }
        // The placeholder carries the stored next-page target and params as its title and content.
        // The reply does not contain the page; it only arms the listener that waits for it.
        PlaceholderAttachment attachment = new PlaceholderAttachment();
        attachment.setTitle(botId);
        attachment.setContent(botParam);
        RequestUtils.sendRequest(attachment, imMessage.getSessionId(), false).setCallback(new RequestCallback() {
            @Override
            public void onResult(int code, Object data, Throwable throwable) {
                // Only code 200 arms the listener. Any other code clears it and sets the refresh
                // state to FAIL.
                if (code == 200) {
                    loadingMore = true;
                } else {
                    loadingMore = false;
                    refreshLayout.setRefreshState(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == footerText) {
            // If the container does not allow sending, the tap does nothing and no popup opens.
            if (!getAdapter().getContainer().allowSend(true)) {
                return;
            }
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup height is 80% of the screen. For example, a 2000 px screen gives a 1600 px
            // popup.
            popupWindow.setHeight((int) (ScreenUtil.getScreenHeight() * 0.8));
            popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_popup_window_bot_list, null));
            // A fully transparent background drawable is set, so only the inflated layout is
            // drawn.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);

            // The popup is anchored to the activity's content view at the bottom centre. Like the
            // alpha calls, this requires the context to be an Activity.
            View parent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dims the window to 0.3 while the popup is open; onDismiss restores it to 1.
            WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 0.3f);

            placeholderView = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_placeholder);
            TextView titleView = (TextView) popupWindow.getContentView().findViewById(R.id.ysf_bot_list_title);
            closeView = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_close);
            refreshLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout_bot_list);
            pullListView = (PullableListView) popupWindow.getContentView().findViewById(R.id.ysf_lv_bot_list);

            // The popup title comes from a fixed string resource, not from the message.
            titleView.setText(R.string.ysf_bot_order_list_title);
            placeholderView.setOnClickListener(this);
            closeView.setOnClickListener(this);

            pullListView.setOnItemClickListener(this);

            // The popup starts with this message's orders; its action asks for the next page.
            OrderListElement action = (OrderListElement) imMessage.getAttachment();
            botId = action.getAction().getTarget();
            botParam = action.getAction().getParams();
            popupAdapter = new OrderListHolder.OrderListAdapter();
            popupAdapter.setItems(action.getOrders());
            pullListView.setAdapter(popupAdapter);
            refreshLayout.setOnLoadMoreListener(this);
            // Observation starts only after the adapter, the next-page request and the load
            // listener are all in place.
            registerEvent(true);
        } else if (v == closeView || v == placeholderView) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Restores the window alpha, stops observing messages, and disarms paging, so a late reply
        // is not added to a closed popup.
        WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 1f);
        registerEvent(false);
        loadingMore = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are disabled in isEnabled, so only goods rows reach this cast.
        OrderGoodsItem goods = (OrderGoodsItem) parent.getAdapter().getItem(position);

        GoodsTemplate messageTemplate = new GoodsTemplate();
        // The outgoing GoodsTemplate carries only the goods id.
        messageTemplate.setGoodsId(goods.getId());

        JsonTemplate template = new JsonTemplate();
        template.setNoticeText(goods.getNoticeText());
        template.setHint(goods.getHint());
        // The template object is built before setDelegate, so it reflects only the extra id.
        template.setTemplateObject(messageTemplate.toJsonObject());
        messageTemplate.setDelegate(template);

        IMMessage message = MessageBuilder.createMessage(imMessage.getSessionId(), ChannelKind.Ysf, messageTemplate);
        getAdapter().getContainer().sendMessage(message, false);

        // A row tapped inside the popup also closes the popup; a row in the inline list does not.
        if (parent == pullListView) {
            popupWindow.dismiss();
        }
    }

    private void registerEvent(boolean register) {
        ServiceLocator.getService(MsgServiceObserver.class).observeIncomingMessages(sessionListener, register);
    }

    /**
     * Holds a flattened mix of OrderGroup headers and OrderGoodsItem rows. For example, group A
     * with 2 goods and group B with 1 become [A, a1, a2, B, b1], which is 5 rows.
     */
    private static final class OrderListAdapter extends BaseAdapter {

        private List<Object> items;

        public OrderListAdapter() {
            items = new ArrayList<>();
        }

        public final void setItems(List<OrderGroup> items) {
            this.items.clear();
            addItems(items);
        }

        public final void addItems(List<OrderGroup> items) {
            for (int i = 0; i < items.size(); i++) {
                OrderGroup orderGroup = items.get(i);
                this.items.add(orderGroup);
                this.items.addAll(orderGroup.getGoods());
            }
        }

        @Override
        public final int getViewTypeCount() {
            // Two view types keep recycling apart, so a header view is never handed to a goods row
            // and the tag casts in getView hold.
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            if (items.get(position) instanceof OrderGroup) {
                return 0;
            }
            return 1;
        }

        @Override
        public final boolean isEnabled(int position) {
            // Only goods rows are enabled, so header rows cannot be clicked.
            return items.get(position) instanceof OrderGoodsItem;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case 0: {
                    OrderHeaderHolder holder;
                    if (convertView == null) {
                        // Rows are inflated without a parent, so the layout root's own layout
                        // params are not applied.
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_order_list_order_header, null);
                        holder = new OrderHeaderHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (OrderHeaderHolder) convertView.getTag();
                    }

                    OrderGroup orderHeader = (OrderGroup) items.get(position);
                    // Only the header at position 0 counts as first. It gets no top padding and no
                    // divider.
                    holder.bind(orderHeader, position == 0);
                    break;
                }
                case 1: {
                    GoodsItemHolder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_order_list_goods, null);
                        holder = new GoodsItemHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (GoodsItemHolder) convertView.getTag();
                    }

                    // In [A, a1, a2, B, b1], a2 has nextIsHeader true and a1 has false. b1 is the
                    // last index, so its divider is hidden.
                    boolean nextIsHeader = position < items.size() - 1 && items.get(position + 1) instanceof OrderGroup;
                    holder.bind((OrderGoodsItem) items.get(position), position == items.size() - 1, nextIsHeader);
                    break;
                }
            }

            return convertView;
        }

        private static final class OrderHeaderHolder {

            private View contentView;
            private View dividerView;
            private TextView shopNameView;
            private TextView stateView;

            public OrderHeaderHolder(View convertView) {
                contentView = convertView.findViewById(R.id.ysf_order_list_order_header_content);
                dividerView = convertView.findViewById(R.id.ysf_order_list_header_divider);
                shopNameView = (TextView) convertView.findViewById(R.id.ysf_tv_order_shop_name);
                stateView = (TextView) convertView.findViewById(R.id.ysf_tv_order_state);
            }

            public final void bind(OrderGroup item, boolean isFirst) {
                shopNameView.setText(item.getShopName());
                stateView.setText(item.getStatus());

                // Every header except the first gets a 10 dp top padding and a visible divider,
                // which separates it from the group above.
                int topPadding = isFirst ? 0 : ScreenUtil.dpToPx(10);
                contentView.setPadding(0, topPadding, 0, 0);
                dividerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
            }

        }

        private static final class GoodsItemHolder {

            private ImageView imageView;
            private TextView nameView;
            private TextView skuView;
            private TextView priceView;
            private TextView countView;
            private TextView stateView;
            private View dividerView;

            public GoodsItemHolder(View convertView) {
                imageView = (ImageView) convertView.findViewById(R.id.ysf_iv_goods_img);
                nameView = (TextView) convertView.findViewById(R.id.ysf_tv_goods_name);
                skuView = (TextView) convertView.findViewById(R.id.ysf_tv_goods_sku);
                priceView = (TextView) convertView.findViewById(R.id.ysf_tv_goods_price);
                countView = (TextView) convertView.findViewById(R.id.ysf_tv_goods_count);
                stateView = (TextView) convertView.findViewById(R.id.ysf_tv_goods_state);
                dividerView = convertView.findViewById(R.id.ysf_v_order_list_goods_divider);
            }

            public final void bind(final OrderGoodsItem item, boolean isLastIndex, boolean nextIsHeader) {
                int imageSize = ScreenUtil.dpToPx(60);
                ImageLoader.displayImage(item.getImageUrl(), imageView, imageSize, imageSize);

                nameView.setText(item.getName());
                skuView.setText(item.getSku());
                priceView.setText(item.getPrice());
                countView.setText(item.getCount());
                stateView.setText(item.getStatus());

                dividerView.setVisibility(isLastIndex ? View.GONE : View.VISIBLE);

                // The divider runs full width before the next group's header, and is inset 10 dp
                // on each side between goods of the same group.
                int padding = nextIsHeader ? 0 : ScreenUtil.dpToPx(10);
                dividerView.setPadding(padding, 0, padding, 0);
            }
        }
    }

}
