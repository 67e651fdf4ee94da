/*
 * Checks the Net and LexLocation calls the game makes through GameHost. HTTP GET and POST go
 * against an HttpServer bound to loopback. Mail and browser links leave as Intents, and an in-app
 * page opens in a dialog that has a close button. Locate is exercised with IpLocation running and
 * then stopped. Results that arrive later are read from GameLibrary.calls, either after
 * GameHost.settle or by polling in located().
 */
package com.jalrivio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import game.GameHost;
import game.GameLibrary;
import game.IpLocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * Newest call the game received; throws if none has been recorded.
     */
    static String last() {
        return GameLibrary.calls.get(GameLibrary.calls.size() - 1);
    }

    /** A server on this machine: GET answers "hello", POST echoes its body, /empty answers nothing, /missing 404. */
    @Test
    public void getAndPostReachAServerOnThisMachine() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            // /empty answers with no bytes, GET answers "hello", and any other method echoes the
            // request body back.
            byte[] body = path.equals("/empty") ? new byte[0] : x.getRequestMethod().equals("GET") ? "hello".getBytes() : x.getRequestBody().readAllBytes();
            // A length of -1 tells HttpServer that no body follows; /missing still sends its body,
            // but with status 404.
            x.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort();
        GameHost.launch();
        try {
            assertEquals("hello", new String((byte[]) GameHost.call("Net.GetDataOfURL " + url + "/data")));
            // An empty 200 response gives an empty array rather than null, while a 404 gives null
            // on GET and "" on POST.
            assertEquals(0, ((byte[]) GameHost.call("Net.GetDataOfURL " + url + "/empty")).length);
            assertNull(GameHost.call("Net.GetDataOfURL " + url + "/missing"));
            assertEquals("a=1&b=2", GameHost.call("Net.PostData a=1&b=2 " + url + "/form"));
            assertEquals("", GameHost.call("Net.PostData a=1 " + url + "/missing"));
        } finally {
            server.stop(0);
        }
        // Once the server is stopped the connection fails: GET then gives null and POST gives "".
        assertNull(GameHost.call("Net.GetDataOfURL " + url + "/data"));
        assertEquals("", GameHost.call("Net.PostData a=1 " + url + "/form"));
    }

    @Test
    public void mailBrowserAndPageDialog() throws Exception {
        Activity game = GameHost.launch();
        ShadowApplication app = shadowOf(game.getApplication());
        // The arguments are space-separated: address, subject, then body. Only the mailto data and
        // the body extra are checked.
        GameHost.call("Net.SendMailOutAppTo help@mail.example Subject Body");
        Intent mail = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@mail.example", mail.getDataString());
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        GameHost.call("Net.OpenLinkInBrowser http://www.web.example/");
        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.web.example/", view.getDataString());

        // The page dialog's view is a FrameLayout whose child 0 is the WebView and whose child 1
        // closes the dialog.
        GameHost.call("Net.OpenLinkInApp http://www.web.example/ jump");
        GameHost.settle();
        AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
        FrameLayout frame = (FrameLayout) shadowOf(page).getView();
        assertTrue(frame.getChildAt(0) instanceof WebView);
        // Clicking the close child dismisses the dialog and reports OnCloseWebView back to the
        // game.
        frame.getChildAt(1).performClick();
        GameHost.settle();
        assertFalse(page.isShowing());
        assertEquals("Net.OnCloseWebView()", last());
    }

    /** The IP-location stand-in places this machine (loopback) in 浙江省杭州市; a failed request gives "". */
    @Test
    public void locateAnswersTheCityOfThisMachine() throws Exception {
        GameHost.launch();
        IpLocation.start();
        try {
            // Locate returns true once the request starts; the place arrives later as
            // OnLocateResult.
            assertEquals(true, GameHost.call("LexLocation.Locate"));
            assertEquals("LexLocation.OnLocateResult(浙江省杭州市)", located());
        } finally {
            IpLocation.stop();
        }
        // With IpLocation stopped, the failed request is reported as an empty result.
        GameHost.call("LexLocation.Locate");
        assertEquals("LexLocation.OnLocateResult()", located());
        // When province and city are the same name, as here, the name appears once. A nonzero
        // status gives "".
        assertEquals("北京市", LexLocation.GetAddressFromBaiduJson("{\"status\":0,\"content\":{\"address_detail\":{\"province\":\"北京市\",\"city\":\"北京市\"}}}"));
        assertEquals("", LexLocation.GetAddressFromBaiduJson("{\"status\":1,\"message\":\"none\"}"));
    }

    /** Waits for the next OnLocateResult (it comes from a worker thread through the GL thread). */
    static String located() throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s, until some LexLocation call has been
        // recorded. The call then gets removed, so the next located() waits for a new result.
        for (int i = 0; i < 100 && GameLibrary.calls.stream().noneMatch(c -> c.startsWith("LexLocation.")); i++) Thread.sleep(50);
        return GameLibrary.calls.remove(GameLibrary.calls.size() - 1);
    }
}
