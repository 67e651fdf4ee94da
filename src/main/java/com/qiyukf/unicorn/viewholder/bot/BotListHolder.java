/*
 * Shows a bot card list: a title, a ListView of card rows drawn by CardListAdapter and CardHolder,
 * and an optional footer action. Taps on rows and on the footer go through BotActionHelper. A
 * footer of type "float" instead opens a bottom popup that starts with the same rows and loads
 * more pages. Paging is a handshake: onLoadMore sends a placeholder request built from botId and
 * botParam, and a 200 result sets loadingMore. sessionListener then takes the next incoming Ysf
 * CardLayoutElement and appends its rows. Dismissing the popup unregisters the listener and clears
 * loadingMore.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.message.PlaceholderAttachment;
import com.qiyukf.unicorn.message.TemplateAttachment;
import com.qiyukf.unicorn.message.CardLayoutElement;
import com.qiyukf.unicorn.sender.RequestUtils;
import com.qiyukf.unicorn.util.WindowUtils;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import lib.core.common.util.ui.ToastUtil;
import im.service.Observer;
import im.service.RequestCallback;
import im.service.ServiceLocator;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

public class BotListHolder extends BotBaseViewHolder implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        PullToRefreshLayout.OnLoadMoreListener {

    private TextView titleView;
    private ListView listView;
    private View footerLayout;
    private TextView footerText;
    /**
     * The popup and its views are assigned only in showPopup. The dismiss branches, onLoadMore and
     * the listener all work on the popup opened most recently.
     */
    private PopupWindow popupWindow;
    private View placeholderView;
    private View closeView;
    private PullToRefreshLayout refreshLayout;
    private PullableListView pullListView;

    /**
     * The inline adapter is built once with fullWidth true, so its images are sized against the
     * bubble width. popupAdapter is created anew in every showPopup with fullWidth false, so it
     * sizes against the screen width.
     */
    private CardListAdapter adapter;
    private CardListAdapter popupAdapter;

    /**
     * botId and botParam hold the target and params of the current "more" action. showPopup seeds
     * them from the message, each received page replaces them, and onLoadMore sends them as the
     * placeholder's title and content.
     */
    private String botId;
    private String botParam;

    /**
     * loadingMore is true only between a 200 reply to a page request and the arrival of the next
     * card list. While it is false, the listener ignores every message.
     */
    private boolean loadingMore;

    /**
     * Holds the attachment of the message currently bound. onClick, showPopup and the footer logic
     * all read it, so bindData must have run first.
     */
    private CardLayoutElement botListMessage;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findView(R.id.ysf_tv_bot_list_title);
        listView = (ListView) findView(R.id.ysf_lv_bot_list);
        footerLayout = findView(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findView(R.id.ysf_bot_footer_text);

        adapter = new CardListAdapter(true);
    }

    @Override
    protected final void bindData() {
        botListMessage = (CardLayoutElement) imMessage.getAttachment();
        titleView.setText(botListMessage.getLabel());

        // setItems clears the list before copying, so a rebind replaces the rows instead of
        // appending to them.
        adapter.setItems(botListMessage.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The footer is visible only when the card has an action, so onClick can read that action
        // without a null check.
        if (botListMessage.getAction() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(botListMessage.getAction().getLabel());
            footerText.setOnClickListener(this);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Receives incoming messages in batches and filters each one in turn. It is registered only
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
        // a template attachment holding a CardLayoutElement. The first match clears loadingMore,
        // so later cards in the same batch are ignored. For example, if a batch brings two card
        // lists, only the first is appended.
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
            if (templateAttachment.getTemplate() instanceof CardLayoutElement) {
                loadingMore = false;
                CardLayoutElement card = (CardLayoutElement) templateAttachment.getTemplate();
                // No more action or an empty page means the list is exhausted: paging is switched
                // off and the refresh state is set to NO_MORE.
                if (card.getAction() == null || card.getList().isEmpty()) {
                    pullListView.setHasMore(false);
                    refreshLayout.setRefreshState(PullToRefreshLayout.NO_MORE);
                } else {
                    // The new page's action becomes the request for the page after it.
                    botId = card.getAction().getTarget();
                    botParam = card.getAction().getParams();
                    // addItems only appends to the list, so notifyDataSetChanged is what makes the
                    // new rows appear.
                    popupAdapter.addItems(card.getList());
                    popupAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshState(PullToRefreshLayout.SUCCEED);
                }
            }
        }

    };

    @Override
    public final void onLoadMore() {
        // No open session for this message disables paging: the refresh state is set to FAIL
        // and a toast is shown instead of sending.
        long openSessionId = UnicornCore.getInstance().getSessionManager().getOpenSessionId(imMessage.getSessionId());
        if (openSessionId == 0) {
            refreshLayout.setRefreshState(PullToRefreshLayout.FAIL);
            ToastUtil.showToast(R.string.ysf_bot_load_more_disabled);
            return;
        }
        // The placeholder carries the stored action as its title and content. The callback does
        // not receive the page itself; it only arms the listener that waits for it.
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
            // handleAction returns early for "float". So a url or any other type is handled there,
            // and only "float" goes on to showPopup below.
            BotActionHelper.handleAction(botListMessage.getAction(), this);
            // A "float" action is the list's own "more": it opens the paging popup.
            if (TextUtils.equals("float", botListMessage.getAction().getType())) {
                showPopup();
            }
        } else if (v == closeView || v == placeholderView) {
            popupWindow.dismiss();
        }
    }

    /**
     * Restores full window alpha, stops observing messages, and disarms paging, so a late reply is
     * not appended to a closed popup.
     */
    @Override
    public void onDismiss() {
        WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 1f);
        registerEvent(false);
        loadingMore = false;
    }

    /**
     * Both the inline list and the popup list use this handler. Taking the adapter from the parent
     * picks the right rows. A popup row dismisses the popup after its action runs; an inline row
     * does not.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CardLayoutElement.CardRow row = ((CardListAdapter) parent.getAdapter()).getItemAt(position);
        BotActionHelper.handleAction(row.getAction(), BotListHolder.this);
        if (parent == pullListView) {
            popupWindow.dismiss();
        }
    }

    /**
     * Bottom popup with this message's rows; scrolling to its end loads the next page.
     */
    private void showPopup() {
        popupWindow = WindowUtils.showBottomPopup(context, R.layout.ysf_popup_window_bot_list, this);

        View contentView = popupWindow.getContentView();
        placeholderView = contentView.findViewById(R.id.ysf_bot_list_placeholder);
        closeView = contentView.findViewById(R.id.ysf_bot_list_close);
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.ysf_ptr_layout_bot_list);
        pullListView = (PullableListView) contentView.findViewById(R.id.ysf_lv_bot_list);
        ((TextView) contentView.findViewById(R.id.ysf_bot_list_title)).setText(botListMessage.getLabel());
        placeholderView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // The popup starts again from this message's rows and its "more" action.
        botId = botListMessage.getAction().getTarget();
        botParam = botListMessage.getAction().getParams();
        popupAdapter = new CardListAdapter(false);
        popupAdapter.setItems(botListMessage.getList());
        pullListView.setAdapter(popupAdapter);
        pullListView.setOnItemClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Observation starts last, once the adapter, botId and the load listener are all in place.
        // The matching registerEvent(false) call is in onDismiss.
        registerEvent(true);
    }

    /**
     * Passing true adds sessionListener to the incoming-message observers and passing false
     * removes it.
     */
    private void registerEvent(boolean register) {
        ServiceLocator.getService(MsgServiceObserver.class).observeIncomingMessages(sessionListener, register);
    }

    /**
     * Backs both lists with CardRow items. The fullWidth flag is passed to each CardHolder, which
     * sizes text and images from it.
     */
    private static final class CardListAdapter extends BaseAdapter {

        private List<CardLayoutElement.CardRow> items;
        private boolean fullWidth;

        public CardListAdapter(boolean fullWidth) {
            items = new ArrayList<>();
            this.fullWidth = fullWidth;
        }

        public final CardLayoutElement.CardRow getItemAt(int position) {
            return items.get(position);
        }

        public final void setItems(List<CardLayoutElement.CardRow> items) {
            this.items.clear();
            addItems(items);
        }

        /**
         * Only appends rows; the caller must call notifyDataSetChanged, as the listener does.
         */
        public final void addItems(List<CardLayoutElement.CardRow> items) {
            this.items.addAll(items);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CardHolder holder;
            // A recycled row view reuses the CardHolder kept in its tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_card, parent, false);
                holder = new CardHolder(convertView, fullWidth);
                convertView.setTag(holder);
            } else {
                holder = (CardHolder) convertView.getTag();
            }

            holder.bindCards(items.get(position));
            // The divider is hidden on the last row. For example, with 3 rows, rows 0 and 1 show a
            // divider and row 2 does not.
            holder.setDividerVisible(position < items.size() - 1);

            return convertView;
        }

    }

    /**
     * Draws one CardRow. Each cell, a list of CardText, becomes its own card layout, and each text
     * in the cell is built by CardViewBuilder. CardDetailHolder reuses this class for its
     * thumbnail.
     */
    static final class CardHolder {

        private LinearLayout cardContainer;
        private View dividerView;
        private boolean fullWidth;

        CardHolder(View convertView, boolean fullWidth) {
            this.fullWidth = fullWidth;
            cardContainer = (LinearLayout) convertView.findViewById(R.id.ysf_holder_card_container);
            dividerView = convertView.findViewById(R.id.ysf_holder_card_divider);
        }

        final void bindCards(CardLayoutElement.CardRow cardRow) {
            // The holder is rebound for different rows, so the old cells are removed first.
            cardContainer.removeAllViews();
            for (List<CardLayoutElement.CardText> cardCell : cardRow.getList()) {
                LinearLayout cardLayout = (LinearLayout) LayoutInflater.from(cardContainer.getContext()).inflate(R.layout.ysf_message_item_card_layout, cardContainer, false);
                for (CardLayoutElement.CardText cardText : cardCell) {
                    // The column count is the number of texts in the cell. In a cell of 2, an
                    // image is capped at half of the available width.
                    CardViewBuilder.buildCard(cardText, cardLayout, cardCell.size(), fullWidth);
                }
                cardContainer.addView(cardLayout);
            }
        }

        final void setDividerVisible(boolean visible) {
            dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
