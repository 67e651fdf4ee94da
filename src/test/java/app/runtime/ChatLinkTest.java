/*
 * Tests the client link end to end against a ChatServer run inside the test on loopback: login, a
 * command and its answer, and a staff message arriving. Every test calls login, which starts the
 * server on first use and logs in only when not already logged in, so the tests share one session
 * in any order. Results arrive asynchronously, so each test registers its observers first and then
 * polls with until.
 */
package app.runtime;

import android.os.Looper;

import app.im.link.ChatLink;
import chatserver.ChatServer;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.MessageFactory;
import com.qiyukf.unicorn.protocol.attachment.SessionResponseAttachment;
import com.qiyukf.unicorn.protocol.request.StartSessionMessage;

import im.notify.NotificationCenter;
import im.service.Observer;
import im.service.RequestCallback;
import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;
import im.storage.MessageRecord;
import im.storage.MessageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The link against the chat server stand-in on loopback: one server and one login for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLinkTest {
    /**
     * Static so that the server outlives each test instance and starts only once.
     */
    private static ChatServer server;

    private static void until(Callable<Boolean> done) throws Exception {
        // Runs up to 100 rounds of queued main-looper work, each followed by a 50 ms sleep, for
        // about five seconds. The final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static void login() throws Exception {
        if (server == null) {
            // Started with port 0; the port actually used is read back with getPort and published
            // as chat.server.
            server = ChatServer.start(0);
            System.setProperty("chat.server", "localhost:" + server.getPort());
        }
        MessageStore.open(RuntimeEnvironment.getApplication());
        // Custom messages need this parser for their attachments to be parsed.
        MessageRecord.registerParser(MessageType.custom, MessageFactory.getInstance());
        RuntimeCore.getInstance().start(RuntimeEnvironment.getApplication());
        // Skipped when an earlier test has already logged in.
        if (SessionManager.getStatus() != SessionManager.LOGINED) {
            RuntimeCore.getInstance().login(new LoginInfo("user1", "key"));
        }
        until(() -> SessionManager.getStatus() == SessionManager.LOGINED);
    }

    @Test
    public void logsIn() throws Exception {
        login();
        assertEquals(SessionManager.LOGINED, SessionManager.getStatus());
    }

    @Test
    public void commandGoesUpAndItsAnswerComesBack() throws Exception {
        login();
        final List<CommandNotification> commands = new CopyOnWriteArrayList<>();
        // Registered before sending, so an answer that comes quickly is still seen.
        NotificationCenter.observeCommands(new Observer<CommandNotification>() {
            @Override
            public void onEvent(CommandNotification command) {
                commands.add(command);
            }
        }, true);
        // An array, so the anonymous callback can write the status.
        final int[] code = {0};
        ChatLink.send(MessageBuilder.createCommand(new StartSessionMessage(), "s1")).setCallback(new RequestCallback<Void>() {
            @Override
            public void onResult(int status, Void result, Throwable exception) {
                code[0] = status;
            }
        });
        // Waits for both the send's 200 status and an arriving command.
        until(() -> code[0] == 200 && !commands.isEmpty());
        assertEquals("s1", commands.get(0).getSessionId());
        assertEquals(200, ((SessionResponseAttachment) commands.get(0).getCommand()).getCode());
    }

    @Test
    public void staffReplyIsStoredAndDelivered() throws Exception {
        login();
        // The send is not waited on; staffSay below is retried until it returns true.
        ChatLink.send(MessageBuilder.createCommand(new StartSessionMessage(), "s1"));
        final List<IMMessage> incoming = new CopyOnWriteArrayList<>();
        NotificationCenter.observeIncomingMessages(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                incoming.addAll(messages);
            }
        }, true);
        until(() -> server.staffSay("s1", "Hello, how can I help?"));
        until(() -> reply(incoming) != null);
        // The delivered reply must also have been saved under its uuid.
        assertNotNull(MessageStore.queryByUuid(reply(incoming).getUuid()));
    }

    private static IMMessage reply(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            // Matches by exact text, giving null while no such message has arrived.
            if ("Hello, how can I help?".equals(message.getContent())) {
                return message;
            }
        }
        return null;
    }
}
