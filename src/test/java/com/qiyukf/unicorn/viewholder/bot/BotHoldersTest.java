/*
 * Renders bot template messages in a ListView through MessageListAdapter, using the
 * element-to-holder pairs registered in ViewHolderRegistry. The tests then click the rendered
 * views and inspect what was sent. setUp creates the SDK with an image loader that answers at once
 * with a 50 x 30 bitmap. show wraps an attachment in a message, takes its row view and lays it out
 * 1080 px wide. A proxy InputCallback captures every sendMessage into sent, and find locates
 * visible text views by their exact text.
 */
package com.qiyukf.unicorn.viewholder.bot;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import chat.list.MessageListAdapter;
import chat.session.InputCallback;
import com.qiyukf.nim.uikit.session.viewholder.ViewHolderRegistry;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkManager;
import com.qiyukf.unicorn.config.ImageLoadCallback;
import com.qiyukf.unicorn.config.ImageLoader;
import com.qiyukf.unicorn.config.UnicornConfig;
import com.qiyukf.unicorn.message.*;
import com.qiyukf.unicorn.model.bot.element.*;
import com.qiyukf.unicorn.model.bot.request.*;
import com.qiyukf.unicorn.template.JsonTemplate;
import com.qiyukf.unicorn.template.product.GoodsTemplate;
import com.qiyukf.unicorn.ui.holder.BotFormHolder;
import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;
import lib.base.ui.widget.list.adapter.ListViewHolder;
import lib.base.ui.widget.list.adapter.ViewHolderProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Bot message holders: each template renders, its buttons send, its popups open. */
@RunWith(RobolectricTestRunner.class)
public class BotHoldersTest {
    private static final String ACT = "{\"type\":\"block\",\"target\":\"t1\",\"params\":\"p1\",\"label\":\"Go\"}";
    /**
     * A float action labelled "More", which opens the paging popup in moreOpensThePagingPopup.
     */
    private static final String MORE = "{\"type\":\"float\",\"target\":\"bot1\",\"params\":\"pg2\",\"label\":\"More\"}";
    /**
     * Messages the holders send, in order. It is never cleared within a test, so index 0 is the
     * first message that test sent.
     */
    private final List<IMMessage> sent = new ArrayList<>();
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.create(activity, "k", new UnicornConfig(), new ImageLoader() {
            // The callback runs inside loadImage, so images are in place before getView returns.
            // The sync variant gives null.
            public void loadImage(String url, int w, int h, ImageLoadCallback cb) { cb.onSuccess(Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888)); }
            public Bitmap loadImageSync(String url, int w, int h) { return null; }
        });
        // Pairs of element or request class and the holder class that renders it.
        Class<?>[][] holders = {{ActionListElement.class, ActionListHolder.class}, {ActiveCardElement.class, ActivityHolder.class},
            {LogisticElement.class, LogisticHolder.class}, {OrderDetailElement.class, OrderDetailHolder.class}, {OrderListElement.class, OrderListHolder.class},
            {RefundDetailElement.class, RefundHolder.class}, {OrderStatusElement.class, OrderStatusHolder.class}, {BotFormElement.class, BotFormHolder.class},
            {MixReplyElement.class, MixReplyHolder.class}, {StaticUnionElement.class, MixHolder.class}, {CardLayoutElement.class, BotListHolder.class},
            {DetailViewElement.class, CardDetailHolder.class}, {GoodsTemplate.class, GoodsHolder.class}, {ActionRequest.class, RichTextHolder.class},
            {FormRequest.class, FormRequestHolder.class}};
        // asSubclass checks that each holder is a BaseMessageViewHolder and throws
        // ClassCastException during setup if one is not.
        for (Class<?>[] h : holders) ViewHolderRegistry.register(h[0], h[1].asSubclass(com.qiyukf.nim.uikit.session.viewholder.BaseMessageViewHolder.class));
        list = new ListView(activity);
        // The list is the activity's content, so rows get an attached parent and a real context.
        activity.setContentView(list);
    }

    private View show(String json) throws Exception {
        JsonTemplate t = new JsonTemplate();
        // AttachmentFactory chooses the element class from the template's id field.
        t.setTemplateObject(new JSONObject(json));
        return show(AttachmentFactory.getInstance().fromJsonTemplate(t));
    }

    private View show(com.qiyukf.unicorn.message.attachment.Attachment attachment) {
        List<IMMessage> items = new ArrayList<>();
        items.add(MessageBuilder.createMessageWithTime("s1", ChannelKind.Ysf, "", attachment, 1L));
        // The provider asks the registry for the holder class of each message.
        MessageListAdapter adapter = new MessageListAdapter(activity, items, new ViewHolderProvider(null) {
            public Class<? extends ListViewHolder> getHolderClass(Object item) { return ViewHolderRegistry.holderOf((IMMessage) item); }
        });
        // sendMessage calls are recorded. Methods returning boolean answer true, and every other
        // method answers null.
        adapter.setContainer((InputCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{InputCallback.class}, (p, m, a) -> {
            if (m.getName().equals("sendMessage")) sent.add((IMMessage) a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        View v = adapter.getView(0, null, list);
        // The width is fixed at 1080 and the height is left unspecified, so the row takes its
        // natural height. layout then places the children, so clicks and visibility act on sized
        // views.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** The shown text view with that text under v, or null. */
    public static View find(View v, String text) {
        // Depth-first, returning the first match in child order. Only the text view's own
        // visibility is checked, not its parents'.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private String lastSent() {
        // JSON of the newest sent attachment; throws if nothing was sent.
        return sent.get(sent.size() - 1).getAttachment().toJson(false);
    }

    private View popup() {
        // Content of the newest popup window; fails if no popup has been shown.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void cardsRenderTheirFields() throws Exception {
        assertNotNull(find(show("{\"id\":\"order_detail\",\"label\":\"Order\",\"orderNo\":\"N1\",\"status\":\"paid\",\"user_name\":\"Li\",\"address\":\"St\",\"date\":[\"d1\"]}"), "d1"));
        assertNotNull(find(show("{\"id\":\"refund_detail\",\"label\":\"Refund\",\"state\":{\"label\":\"Done\"}}"), "Done"));
        // m4, the fourth entry of the list, is not found before the "more" text is clicked, and it
        // is found after.
        View logistic = show("{\"id\":\"logistic\",\"label\":\"Parcel\",\"title\":{\"label\":\"SF\"},\"list\":[{\"message\":\"m1\"},{\"message\":\"m2\"},{\"message\":\"m3\"},{\"message\":\"m4\"}]}");
        assertNull(find(logistic, "m4"));
        find(logistic, activity.getString(R.string.ysf_bot_logistic_more)).performClick();
        assertNotNull(find(logistic, "m4"));
        assertNotNull(find(show("{\"id\":\"static_union\",\"unions\":[{\"type\":\"text\",\"detail\":{\"label\":\"hello\"}}]}"), "hello"));
        // With selected true, the goods card shows the text checked here.
        assertNotNull(find(show("{\"id\":\"qiyu_template_goods\",\"p_name\":\"Cup\",\"selected\":true}"), "重新选择"));
    }

    @Test
    public void buttonsSendActions() throws Exception {
        find(show("{\"id\":\"action_list\",\"label\":\"Pick\",\"list\":[{\"p_name\":\"A\",\"type\":\"block\",\"target\":\"ta\",\"params\":\"pa\"}]}"), "A").performClick();
        // Clicking an item sends cmd 202 with a bot_action template. The item's p_name becomes the
        // label, its target becomes notice_text and its params become hint.
        assertEquals("{\"cmd\":202,\"template\":{\"id\":\"bot_action\",\"label\":\"A\"},\"notice_text\":\"ta\",\"hint\":\"pa\"}", lastSent());
        find(show("{\"id\":\"order_status\",\"label\":\"S\",\"title\":\"on way\",\"list\":[{\"target\":\"t\",\"valid_operation\":\"Cancel\"}]}"), "Cancel").performClick();
        assertTrue(lastSent().contains("\"label\":\"Cancel\""));
        find(show("{\"id\":\"mix_reply\",\"label\":\"Ask\",\"list\":[{\"label\":\"Q1\",\"target\":\"q1\"}]}"), "Q1").performClick();
        assertTrue(lastSent().contains("mix_reply_request"));
        find(show("{\"id\":\"detail_view\",\"thumbnail\":{\"action\":" + ACT + ",\"list\":[[{\"type\":\"text\",\"value\":\"d1\",\"align\":\"left\"}]]}}"), "Go").performClick();
        assertTrue(lastSent().contains("\"notice_text\":\"t1\""));
        // The first sent message is an ActionRequest; rendered through RichTextHolder it shows its
        // label A.
        assertNotNull(find(show(sent.get(0).getAttachment()), "A"));
    }

    @Test
    public void formSubmitsItsFields() throws Exception {
        View form = show("{\"id\":\"bot_form\",\"label\":\"Form\",\"params\":\"fp\",\"forms\":[{\"id\":\"f1\",\"label\":\"Name\",\"type\":\"text\",\"required\":1}]}");
        // The text field is required. The fill button opens a popup holding its input.
        find(form, activity.getString(R.string.ysf_bot_form_fill)).performClick();
        ((EditText) popup().findViewById(R.id.ysf_et_form_item_input)).setText("Bob");
        find(popup(), activity.getString(R.string.ysf_bot_form_submit)).performClick();
        assertTrue(lastSent().contains("\"value\":\"Bob\""));
        // The sent FormRequest renders through FormRequestHolder with the typed value.
        assertNotNull(find(show(sent.get(0).getAttachment()), "Bob"));
    }

    @Test
    public void moreOpensThePagingPopup() throws Exception {
        View orders = show("{\"id\":\"order_list\",\"label\":\"Orders\",\"list\":[{\"s_name\":\"Shop\",\"goods\":[{\"p_id\":\"g1\",\"p_name\":\"Cup\"}]},{\"s_name\":\"S2\",\"goods\":[]},{\"s_name\":\"S3\",\"goods\":[]}],\"action\":" + MORE + "}");
        find(orders, "More").performClick();
        ListView rows = (ListView) popup().findViewById(R.id.ysf_lv_bot_list);
        // The adapter has four rows for three shops with one goods among them. The sent p_id g1
        // shows that position 1 is the first shop's goods row.
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        assertTrue(lastSent().contains("\"p_id\":\"g1\""));
        View cards = show("{\"id\":\"card_layout\",\"label\":\"Cards\",\"list\":[{\"action\":" + ACT + ",\"list\":[[{\"type\":\"text\",\"value\":\"c1\",\"align\":\"left\"}]]}],\"action\":" + MORE + "}");
        find(cards, "More").performClick();
        // A card list's "More" opens a popup that shows the list's label.
        assertNotNull(find(popup(), "Cards"));
    }

    @Test
    public void linksAndImagesOpen() throws Exception {
        List<String> opened = new ArrayList<>();
        // The handler records each URL and returns true from add.
        com.qiyukf.unicorn.UnicornCore.getConfig().urlHandler = new com.qiyukf.unicorn.config.UrlHandler() {
            public boolean handle(android.content.Context context, String url) { return opened.add(url); }
        };
        View mix = show("{\"id\":\"static_union\",\"unions\":[{\"type\":\"link\",\"detail\":{\"type\":\"url\",\"label\":\"Site\",\"target\":\"http://shop\"}},"
                + "{\"type\":\"image\",\"detail\":{\"url\":\"http://img\"}}]}");
        find(mix, "Site").performClick();
        assertEquals("[http://shop]", opened.toString());
        ((ViewGroup) find(mix, "Site").getParent()).getChildAt(1).performClick();
        android.content.Intent preview = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
    }
}
