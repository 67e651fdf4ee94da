/*
 * Robolectric tests of the chat client's local layer. MessageStore must store records and return
 * them by session, uuid and time. NotificationCenter must hand incoming messages from a worker
 * thread to observers on the main looper.
 */
package im;

import android.os.Looper;

import com.qiyukf.unicorn.session.message.MessageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import im.notify.NotificationCenter;
import im.service.Observer;
import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;
import im.service.msg.model.QueryDirection;
import im.storage.MessageRecord;
import im.storage.MessageStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    @Test
    public void storedMessagesComeBackBySessionAndTime() {
        // The store is opened on the Robolectric application before any insert or query.
        MessageStore.open(RuntimeEnvironment.getApplication());
        for (long t = 1; t <= 3; t++) {
            MessageRecord m = MessageBuilder.createTextMessage("s1", ChannelKind.Ysf, "text" + t);
            // The builder's record gives only the uuid and direction; a new record is made so the
            // times are exactly 1000, 2000 and 3000.
            MessageStore.insertMessage(new MessageRecord(m.getUuid(), "s1", ChannelKind.Ysf, m.getDirection(), t * 1000));
        }
        MessageRecord last = MessageStore.queryLastMessage("s1", ChannelKind.Ysf.getValue());
        assertEquals(3000, last.getTime());
        last.setStatus(MessageStatus.read);
        // Inserting the same uuid again must leave the stored record with the new status.
        MessageStore.insertMessage(last);
        assertEquals(MessageStatus.read, MessageStore.queryByUuid(last.getUuid()).getStatus());
        // This empty message is only an anchor: session s1, channel Ysf, time 2500.
        MessageRecord anchor = MessageBuilder.createEmptyMessage("s1", ChannelKind.Ysf, 2500);
        // Going older from 2500 with a limit of 20 leaves the records at 1000 and 2000, oldest
        // first.
        ArrayList<MessageRecord> before = MessageStore.queryMessagesBefore(anchor, QueryDirection.QUERY_OLD, 20, true);
        assertEquals(2, before.size());
        assertEquals(1000, before.get(0).getTime());
        // Of the records at 1000, 2000 and 3000, two come back, so both ends of 2000 to 3000
        // count.
        assertEquals(2, MessageStore.queryMessagesBetween(anchor, 2000, 3000).size());
        // A session with no messages gives null.
        assertNull(MessageStore.queryLastMessage("s2", ChannelKind.Ysf.getValue()));
    }

    @Test
    public void incomingMessagesReachObserversOnTheMainThread() throws Exception {
        final List<String> seen = new ArrayList<>();
        NotificationCenter.observeIncomingMessages(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                seen.add(messages.get(0).getContent() + (Looper.myLooper() == Looper.getMainLooper()));
            }
        }, true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The notification is made from a plain thread, not the main one.
                NotificationCenter.notifyIncoming(MessageBuilder.createTextMessage("s1", ChannelKind.Ysf, "hi"));
            }
        });
        thread.start();
        thread.join();
        // After join the notification is done yet the observer has not run, so delivery is posted,
        // not called inline.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // "hitrue" is the content followed by true, meaning the observer ran on the main looper.
        assertEquals("[hitrue]", seen.toString());
    }
}
