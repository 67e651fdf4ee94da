/*
 * Creates the core through SdkManager against a ChatServer on a free port and waits until it is
 * ready, has synced the last session and has reached session mode 2. Before that, the shared
 * preferences are seeded with an account and a saved session id for that account, and the
 * chat.server property points at the server. The test then sets a ConsultSession for the current
 * user and checks that tryStartSession opens a session.
 */
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.sender.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chatserver.ChatServer;

import static game.GameHost.await;
import static org.junit.Assert.assertSame;

/**
 * The core as config.Unicorn.init makes it: logged in, synced and online, and its session manager
 * opens a session.
 */
@RunWith(RobolectricTestRunner.class)
public class UnicornCoreTest {

    @Test
    public void coreLogsInAndOpensASession() throws Exception {
        // commit writes synchronously, so the account and its session_id_<account> entry exist
        // before the core reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("unicorn_prefs", Context.MODE_PRIVATE).edit()
                .putString("im_account", "visitor1").putLong("session_id_visitor1", 42).commit();
        ChatServer server = ChatServer.start(0);
        // The property is set before create, so the core connects to this test server.
        System.setProperty("chat.server", "localhost:" + server.getPort());
        UnicornCore core = SdkManager.create(RuntimeEnvironment.getApplication(), "key", null, null);
        // A second create with the same key returns the same core instead of building another one.
        assertSame(core, SdkManager.create(RuntimeEnvironment.getApplication(), "key", null, null));
        await(UnicornCore::isReady);
        // on login the last session is synced and the status goes online
        await(SessionPrefs::isSessionSynced);
        await(() -> app.runtime.SessionManager.getSessionMode() == 2);

        String account = RequestUtils.getCurrentUserId();
        core.getSessionManager().setConfig(new ConsultSession("key", account, null));
        core.getSessionManager().tryStartSession(account, false, null, 0);
        await(() -> UnicornCore.getSessionStateManager().isSessionOpen(account));
        server.close();
    }
}
