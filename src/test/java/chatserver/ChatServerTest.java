package chatserver;

import app.core.client.runtime.Data.Wire.Reader;
import app.runtime.LinkThread;
import protocol.message.Message2;
import protocol.message.StringMessage;
import protocol.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;

import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in's queue, on raw sockets: two staff serve two users, the third waits (203) and is
 * served (200) when a staff member ends a session.
 */
public class ChatServerTest {

    private static Socket login(ChatServer server, String account) throws Exception {
        Socket socket = new Socket("localhost", server.getPort());
        LinkThread.writePacket(socket.getOutputStream(), new TextMessage("{\"account\":\"" + account + "\"}"));
        assertEquals(200, LinkThread.readPacket(socket.getInputStream()).frame.getStatus());
        LinkThread.writePacket(socket.getOutputStream(), new StringMessage("{\"sid\":\"s\",\"cmd\":{\"cmd\":1}}", "s"));
        assertEquals(200, LinkThread.readPacket(socket.getInputStream()).frame.getStatus());
        return socket;
    }

    /** The next pushed command of the given id. */
    private static JSONObject command(Socket socket, int id) throws Exception {
        while (true) {
            Message2.FrameBuffer push = LinkThread.readPacket(socket.getInputStream());
            JSONObject cmd = new JSONObject(new Reader(push.buffer).readString("utf-8")).optJSONObject("cmd");
            if (cmd != null && cmd.getInt("cmd") == id) {
                return cmd;
            }
        }
    }

    @Test
    public void thirdUserQueuesUntilAStaffMemberIsFree() throws Exception {
        ChatServer server = ChatServer.start(0);
        Socket first = login(server, "u1");
        assertEquals(200, command(first, 2).getInt("code"));
        assertEquals(200, command(login(server, "u2"), 2).getInt("code"));
        Socket third = login(server, "u3");
        JSONObject queued = command(third, 2);
        assertEquals(203, queued.getInt("code"));
        assertEquals(1, queued.getInt("rank"));
        assertTrue(server.endSession("s1"));
        assertEquals(6, command(first, 6).getInt("cmd"));
        JSONObject served = command(third, 2);
        assertEquals(200, served.getInt("code"));
        assertEquals("Alice", served.getString("title"));
        server.close();
    }
}
