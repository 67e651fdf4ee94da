/*
 * Shows a detail card's thumbnail row through BotListHolder.CardHolder at full width, with an
 * optional footer whose tap goes through BotActionHelper. CardDetailGroupBuilder fills a given
 * LinearLayout with groups of pair items. Each pair item shows two texts side by side. The divider
 * under each group's last item and the spacer after the last group are hidden.
 */
package com.qiyukf.unicorn.viewholder.bot;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.CardLayoutElement;
import com.qiyukf.unicorn.message.CardPairItem;
import com.qiyukf.unicorn.message.DetailViewElement;
import com.qiyukf.unicorn.util.WindowUtils;

import java.util.List;

public class CardDetailHolder extends BotBaseViewHolder implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    private BotListHolder.CardHolder cardHolder;
    private View footerLayout;
    private TextView footerText;
    private PopupWindow popupWindow;
    private View placeholderView;
    private View closeView;

    private DetailViewElement cardDetail;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_card_detail;
    }

    @Override
    protected void inflateContentView() {
        LinearLayout cardLayout = (LinearLayout) findView(R.id.ysf_holder_card_layout);
        footerLayout = findView(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findView(R.id.ysf_bot_footer_text);

        // The card holder is created once per view holder; bindCards clears and refills it on
        // every bind.
        cardHolder = new BotListHolder.CardHolder(cardLayout, true);
    }

    @Override
    protected final void bindData() {
        cardDetail = (DetailViewElement) imMessage.getAttachment();

        cardHolder.bindCards(cardDetail.getThumbnail());

        // The footer is shown only when the thumbnail has an action, so onClick can pass that
        // action straight to handleAction.
        if (cardDetail.getThumbnail().getAction() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(cardDetail.getThumbnail().getAction().getLabel());
            footerText.setOnClickListener(this);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == footerText) {
            BotActionHelper.handleAction(cardDetail.getThumbnail().getAction(), this);
        } else if (v == placeholderView || v == closeView) {
            popupWindow.dismiss();
        }
    }

    /**
     * Restores the window's alpha to 1 once the popup closes.
     */
    @Override
    public void onDismiss() {
        WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 1f);
    }

    /**
     * Builds group views into the container passed to the constructor. bindGroups only appends, so
     * calling it twice on the same container adds the groups a second time.
     */
    public static final class CardDetailGroupBuilder {

        private LinearLayout container;

        public CardDetailGroupBuilder(LinearLayout container) {
            this.container = container;
        }

        public final void bindGroups(List<List<CardPairItem>> groups) {
            for (int i = 0; i < groups.size(); i++) {
                List<CardPairItem> group = groups.get(i);

                LinearLayout groupLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.ysf_popup_window_card_detail_group, container, false);
                LinearLayout groupContainer = (LinearLayout) groupLayout.findViewById(R.id.ysf_card_detail_group);
                View groupSpace = groupLayout.findViewById(R.id.ysf_card_detail_space);

                for (int j = 0; j < group.size(); j++) {
                    CardPairItem item = group.get(j);

                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(groupLayout.getContext()).inflate(R.layout.ysf_popup_window_card_detail_item, groupLayout, false);
                    LinearLayout itemContainer = (LinearLayout) itemLayout.findViewById(R.id.ysf_card_detail_item);
                    View itemDivider = itemLayout.findViewById(R.id.ysf_card_detail_divider);

                    // a pair item always lays out two texts side by side
                    CardLayoutElement.CardText[] cardTexts = item.getTexts();
                    // Exactly indices 0 and 1 are read, so each item needs at least two texts. Any
                    // text beyond the second is not shown. With columns set to 2, an image gets at
                    // most half of the screen width minus padding.
                    for (int k = 0; k < 2; k++) {
                        CardLayoutElement.CardText cardText = cardTexts[k];
                        item.getTexts();
                        CardViewBuilder.buildCard(cardText, itemContainer, 2, false);
                    }

                    // Only the last item in a group has its divider hidden. For example, a group
                    // of 3 items shows dividers under the first two.
                    if (j == group.size() - 1) {
                        itemDivider.setVisibility(View.GONE);
                    }

                    groupContainer.addView(itemLayout);
                }

                // The spacer below a group is hidden only for the last group, so no gap is left at
                // the bottom.
                if (i == groups.size() - 1) {
                    groupSpace.setVisibility(View.GONE);
                }
                container.addView(groupLayout);
            }
        }
    }
}
