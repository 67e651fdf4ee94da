package com.qiyukf.unicorn.viewholder.bot;

import static game.GameHost.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import chat.list.MessageListAdapter;
import chat.session.InputCallback;
import chatserver.ChatServer;
import com.qiyukf.nim.uikit.session.viewholder.c_2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkManager;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.model.bot.element.OrderListElement;
import com.qiyukf.unicorn.sender.RequestUtils;
import com.qiyukf.unicorn.sender.SessionManager;
import com.qiyukf.unicorn.session.message.SessionState;
import com.qiyukf.unicorn.template.product.GoodsTemplate;
import im.service.Observer;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgService;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;
import lib.base.ui.widget.list.adapter.ListViewHolder;
import lib.base.ui.widget.list.adapter.ViewHolderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Issue 8 against the chat server stand-in: once the staff has ended the app's session, the robot
 * opens its own and answers "my orders" with an order list; its "more" opens the popup, load-more
 * fetches the next pages until an empty one; a goods row sends its goods and the robot answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BotServerFlowTest {

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private static IMMessage last(List<IMMessage> messages, Class<?> type) {
        IMMessage found = null;
        for (IMMessage m : new ArrayList<>(messages)) if (type.isInstance(m.getAttachment())) found = m;
        return found;
    }

    @Test
    public void orderListPagesFromTheServer() throws Exception {
        ChatServer server = ChatServer.start(0);
        System.setProperty("chat.server", "localhost:" + server.getPort());
        SdkManager.create(RuntimeEnvironment.getApplication(), "test-app", null, null);
        await(UnicornCore::isReady);
        final String account = RequestUtils.getCurrentUserId();
        SessionManager sessions = UnicornCore.getInstance().getSessionManager();
        sessions.setConfig(new ConsultSession("test-app", account, null));
        sessions.tryStartSession(account, false, null, 0);
        await(() -> UnicornCore.getSessionStateManager().getSessionState(account) == SessionState.IN_SESSION);
        server.endSession("s1");
        await(() -> UnicornCore.getSessionStateManager().getSessionState(account) == SessionState.NONE);

        final List<IMMessage> in = new ArrayList<>();
        ServiceLocator.getService(MsgServiceObserver.class).observeIncomingMessages((Observer<List<IMMessage>>) in::addAll, true);
        final MsgService msgs = ServiceLocator.getService(MsgService.class);
        msgs.sendMessage(MessageBuilder.createTextMessage(account, ChannelKind.Ysf, "my orders"), false, true);
        await(() -> last(in, OrderListElement.class) != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        MessageListAdapter adapter = new MessageListAdapter(activity, new ArrayList<>(Collections.singletonList(last(in, OrderListElement.class))), new ViewHolderProvider(null) {
            public Class<? extends ListViewHolder> getHolderClass(Object item) { return c_2.holderOf((IMMessage) item); }
        });
        adapter.setContainer((InputCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{InputCallback.class}, (p, m, a) -> {
            if (m.getName().equals("sendMessage")) msgs.sendMessage((IMMessage) a[0], false, true);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        find(adapter.getView(0, null, list), "More orders").performClick();
        final View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ListView rows = (ListView) popup.findViewById(R.id.ysf_lv_bot_list);
        assertEquals(7, rows.getAdapter().getCount());
        find(popup, activity.getString(R.string.ysf_ptr_load_more)).performClick();
        await(() -> rows.getAdapter().getCount() == 9);
        find(popup, activity.getString(R.string.ysf_ptr_load_more)).performClick();
        await(() -> find(popup, activity.getString(R.string.ysf_ptr_no_more)) != null);
        assertEquals(9, rows.getAdapter().getCount());

        in.clear();
        rows.performItemClick(null, 8, 8);
        await(() -> last(in, GoodsTemplate.class) != null);
        server.close();
    }
}
