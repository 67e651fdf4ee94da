/*
 * Parses server command JSON through MessageFactory. For each command id it checks the resulting
 * attachment class and that toJson writes back the keys that were read. It also checks that
 * JsonMapper fills boxed fields and how an evaluation describes itself. Commands are then pushed
 * through NotificationCenter into the SessionManager from SdkManager.create, and the test follows
 * session state, queue state and the timeout of an unanswered request. The JSON is written with
 * single quotes, which q turns into double quotes.
 */
package com.qiyukf.unicorn.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qiyukf.unicorn.SdkManager;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.UserInfoCache;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.model.bot.element.OrderListElement;
import com.qiyukf.unicorn.sender.SessionManager;
import com.qiyukf.unicorn.session.message.SessionState;

import im.notify.NotificationCenter;
import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.CommandNotification;

import java.time.Duration;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server commands through MessageFactory, and what SessionManager does with them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageModelTest {
    /**
     * Used both as the notification's first argument in push and as the key for the session state
     * and SessionManager lookups.
     */
    private static final String SID = "user1";

    /**
     * Every single quote becomes a double quote, so a value here cannot hold a literal apostrophe.
     * In Java source, \\' becomes \" and gives an escaped quote inside nested template strings.
     */
    private static String q(String json) {
        return json.replace('\'', '"');
    }

    private static Attachment parse(String json) {
        return MessageFactory.getInstance().parse(q(json));
    }

    @Test
    public void everyIdParsesIntoItsClassAndWritesTheSameJson() throws Exception {
        // Each row holds the command id, the expected simple class name and the command JSON.
        String[][] cases = {
                {"2", "SessionResponseAttachment", "{'cmd':2,'code':203,'sessionid':7,'title':'T','staff':'{}','rank':3,'queuesize':5,'setting':{'staffReadSwitch':'1'}}"},
                {"6", "EvaluateAttachment", "{'cmd':6,'sessionid':7,'evaluate':1,'close_reason':2,'message':'bye'}"},
                {"9", "HistoryAttachment", "{'cmd':9,'description':'d'}"},
                {"15", "QueueUpdateAttachment", "{'cmd':15,'code':200,'queuesize':4,'rank':2,'estimatetime':30,'queueid':9}"},
                {"23", "SendingRateAttachment", "{'cmd':23,'sessionid':5,'switch':1,'sendingRate':1.5}"},
                {"42", "AuditAttachment", "{'cmd':42,'sessionId':5,'msgIdClient':'a#b','auditResult':1}"},
                {"43", "ContentAttachment", "{'cmd':43,'type':1,'content':'c','trashWords':['x'],'auditResult':2}"},
                {"50", "ServiceStartAttachment", "{'cmd':50,'evaluationid':8,'showevaluation':true}"},
                {"51", "EvaluationAttachment", "{'cmd':51,'sessionid':3,'score':5,'tag_list':['a','b']}"},
                {"55", "EvaluateErrorAttachment", "{'cmd':55,'code':411,'sessionid':8}"},
                {"57", "ConfigAttachment", "{'cmd':57,'config':{'switch':1,'sendingRate':'2'}}"},
                {"70", "SessionMessageAttachment", "{'cmd':70,'sessionid':5,'message':'m'}"},
                {"90", "RobotEntryAttachment", "{'cmd':90,'message':'hi','isShown':false,'clickable':true}"},
                {"121", "ProductAttachment", "{'cmd':121,'title':'t','price':'1','show':1}"},
                {"163", "EmptyAttachment", "{'cmd':163}"},
                {"202", "GoodsTemplate", "{'cmd':202,'template':{'id':'qiyu_template_goods','p_name':'N'}}"},
                {"203", "CardLayoutElement", "{'cmd':203,'type':'11','template':'{\\'id\\':\\'card_layout\\',\\'label\\':\\'L\\'}'}"},
                {"204", "PlaceholderAttachment", "{'cmd':204,'title':'b','content':'p'}"},
                {"205", "TemplateAttachment", "{'cmd':205,'template':'{\\'id\\':\\'pair\\'}'}"},
                {"211", "BotListAttachment", "{'cmd':211,'bot':[{},{}]}"},
                {"405", "SplitMessageAttachment", "{'cmd':405,'msg_type':1,'split_id':'x','split_count':2,'split_index':1}"},
                {"502", "NotifyAttachment", "{'cmd':502}"},
                {"701", "AccessTokenAttachment", "{'cmd':701,'accessToken':'t'}"}};
        for (String[] c : cases) {
            Attachment m = parse(c[2]);
            // The command id is the assertion message, so a failure names the row.
            assertEquals(c[0], c[1], m.getClass().getSimpleName());
            JSONObject in = new JSONObject(q(c[2]));
            JSONObject out = new JSONObject(m.toJson(false));
            // Only keys from the input are compared, as strings, so toJson may add keys; a key it
            // drops makes out.get throw.
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                assertEquals(c[0] + " " + key, in.get(key).toString(), out.get(key).toString());
            }
        }
        // An unknown command id gives null instead of an attachment.
        assertNull(parse("{'cmd':999}"));
        // The same cmd 203 yields OrderListElement here rather than CardLayoutElement, so the
        // template's id picks the class.
        OrderListElement orders = (OrderListElement) parse("{'cmd':203,'type':'11','template':'{\\'id\\':\\'order_list\\',\\'list\\':[{\\'s_name\\':\\'S\\'}]}'}");
        assertEquals("S", orders.getOrders().get(0).getShopName());
    }

    /**
     * Boxed field types, to check that JsonMapper treats them the same as their primitive
     * counterparts.
     */
    static final class Wrappers implements JsonModel {
        @Json.JsonField("i") Integer i;
        @Json.JsonField("l") Long l;
        @Json.JsonField("f") Float f;
        @Json.JsonField("d") Double d;
        @Json.JsonField("b") Boolean b;
    }

    @Test
    public void wrapperFieldsAreFilledLikePrimitiveOnes() throws Exception {
        Wrappers w = new Wrappers();
        // 12345678901 is beyond the int range, so the l field only matches if it is read as a
        // long.
        JsonMapper.fillFields(w, new JSONObject(q("{'i':3,'l':12345678901,'f':0.5,'d':2.25,'b':true}")));
        assertEquals(Integer.valueOf(3), w.i);
        assertEquals(Long.valueOf(12345678901L), w.l);
        assertEquals(Float.valueOf(0.5f), w.f);
        assertEquals(Double.valueOf(2.25), w.d);
        assertEquals(Boolean.TRUE, w.b);
    }

    @Test
    public void anEvaluationSaysRateUntilRatedThenTheLevelGiven() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A score of -1 reads as "Rate". A score of 3 is matched to the option whose value is 3
        // and gives "Rated: Fair".
        assertEquals("Rate", parse("{'cmd':51,'sessionid':3,'score':-1}").describe(context));
        assertEquals("Rated: Fair", parse("{'cmd':51,'sessionid':3,'score':3,'evaluation':{'type':2,'options':[{'name':'Good','value':5},{'name':'Fair','value':3}]}}").describe(context));
    }

    private static void push(String json) {
        // The parsed attachment is cast to CommandMessage. Idling the main looper lets whatever
        // the notification posts there run before the asserts.
        NotificationCenter.notifyCommand(new CommandNotification(SID, ChannelKind.Ysf, System.currentTimeMillis(), (CommandMessage) parse(json)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SessionState state() {
        return UnicornCore.getSessionStateManager().getSessionState(SID);
    }

    @Test
    public void sessionManagerFollowsTheServerPushes() {
        SessionManager sm = SdkManager.create(RuntimeEnvironment.getApplication(), "key", null, null).getSessionManager();

        // 200 opens the session; the same response as a chat message registers its staff.
        String ok = "{'cmd':2,'code':200,'sessionid':7,'title':'Anna','staff':'{\\'id\\':\\'S1\\',\\'name\\':\\'Anna\\',\\'logo\\':\\'a.png\\'}'}";
        push(ok);
        // The staff is registered with id S1 but found below under s1.
        NotificationCenter.notifyIncoming(MessageBuilder.createReceivedMessage(parse(ok), SID));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SessionState.IN_SESSION, state());
        assertEquals("Anna", sm.getSessions().get(SID).title);
        assertEquals("a.png", UserInfoCache.queryStaff("s1").getLogo());

        // 203 queues (after the 1 s retry delay), 15 refreshes and arms the ping, 302 drops it.
        push("{'cmd':2,'code':203,'sessionid':7,'rank':3,'queuesize':5}");
        // A 203 response only sets the queue state after 1 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SessionState.IN_QUEUE, state());
        assertEquals(3, sm.getQueueRank(SID));
        push("{'cmd':15,'code':200,'rank':1,'queuesize':2}");
        assertEquals(1, sm.getQueueState(SID).rank);
        // A cmd 15 with code 200 updates the rank and arms the queue's ping task.
        assertNotNull(sm.getQueueState(SID).pingTask);
        push("{'cmd':15,'code':302}");
        assertNull(sm.getQueueState(SID));
        assertEquals(SessionState.NONE, state());

        // A robot entry and a session end both leave no session.
        push("{'cmd':2,'code':200,'sessionid':7}");
        // The session 7 opened just above is dropped when the robot entry arrives.
        push("{'cmd':90,'message':'robot'}");
        assertFalse(sm.getSessions().containsKey(SID));
        assertEquals(SessionState.NONE, state());
        push("{'cmd':2,'code':200,'sessionid':8}");
        push("{'cmd':6,'sessionid':8}");
        assertFalse(sm.getSessions().containsKey(SID));
        assertEquals(SessionState.NONE, state());

        // An unanswered request times out to 408, and a new request can follow.
        sm.setConfig(new ConsultSession("key", "uid", "token"));
        assertTrue(sm.tryStartSession(SID, false, null, 0));
        assertTrue(sm.hasPendingTask(SID));
        // Sixteen seconds of looper time let the unanswered request expire, which clears the
        // pending task so a new request is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(sm.hasPendingTask(SID));
        assertTrue(sm.tryStartSession(SID, false, null, 0));
    }
}
