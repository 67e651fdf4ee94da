/*
 * Stand-in for the customer-service chat server, a server that can't be had. One program on
 * loopback that the app's link reaches through the system property chat.server ("host:port",
 * default localhost:2002). It speaks the link's wire with the project's own codec (Frame, Writer,
 * Reader, LinkThread.readPacket/writePacket) and does what the client's code expects, no more:
 * login; a session request answered 200 with a free staff member from the roster file, or 203 with
 * a queue position and queue updates as staff free up; user messages relayed to the staff console
 * and staff replies (typed on the console, or by a test's staffSay) relayed back; robot answers
 * and bot templates (also the next page of a bot list, and FAQ quick replies) looked up in the
 * knowledge file when no staff serves the user, the robot opening its own session (200 "Robot")
 * for a user who is neither served nor queued; a session ended by the staff (console "/end", or
 * endSession), its end popping the evaluation; the staff's evaluation invite during a session
 * (console "/invite"); one evaluation per session recorded and answered, a second one refused;
 * messages for a user who is away kept and sent at the next login (the chat list's history is the
 * client's own store); a picture or a voice note from the staff (files in stubs/test/chat) served
 * over HTTP on loopback for the app to fetch.
 *
 * Run: main [port] (port also from -Dchat.port, default 2002); files from -Dchat.roster and
 * -Dchat.knowledge (defaults stubs/test/chat/roster.txt and knowledge.txt). Console lines:
 * "<staffId> <text>" replies, "<staffId> /end" ends that staff's session, "<staffId> /invite" invites
 * its user to rate the session, "<staffId> /picture" sends picture.png, "<staffId> /voice" sends
 * voice.wav with the transcript in voice.txt, "/who" lists, "/down" takes the server away (its
 * socket and every user's link close; sessions, queue and kept messages stay), "/up" brings it back
 * on the same port. An empty roster file puts every user in the queue.
 */
package chatserver;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.Writer;
import app.runtime.LinkThread;
import base.sdk.common.util.JsonHelper;
import com.qiyukf.unicorn.message.QuickReplyItems;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;
import com.qiyukf.unicorn.message.attachment.FileAttachment;
import com.qiyukf.unicorn.message.attachment.ImageAttachment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import protocol.message.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public final class ChatServer {
    /**
     * The command id of the quick replies, as QuickReplyItems declares it for the client's
     * MessageFactory.
     */
    private static final int QUICK_REPLIES = new QuickReplyItems().getCommandId();
    private static final String MEDIA = "stubs/test/chat/";
    private volatile ServerSocket server;
    private final HttpServer files;
    private final Map<String, Staff> roster = new LinkedHashMap<>();
    private final Map<String, String> knowledge = new LinkedHashMap<>();
    private final Map<String, Client> users = new HashMap<>();
    private final List<Client> queue = new ArrayList<>();
    private final List<String> evaluations = new ArrayList<>();
    private final Set<Long> rated = new HashSet<>();
    private long sessionIds = 1000;
    private int evaluationAnswer = 411;

    private ChatServer(int port) throws IOException {
        for (String line : lines(System.getProperty("chat.roster", MEDIA + "roster.txt"))) {
            String[] part = line.split(" ", 2);
            roster.put(part[0], new Staff(part[0], part[1]));
        }
        for (String line : lines(System.getProperty("chat.knowledge", MEDIA + "knowledge.txt"))) {
            String[] part = line.split("\t", 2);
            knowledge.put(part[0].toLowerCase(), part[1]);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(MEDIA, new File(exchange.getRequestURI().getPath()).getName());
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? file.length() : -1);
                if (file.isFile()) {
                    Files.copy(file.toPath(), exchange.getResponseBody());
                }
                exchange.close();
            }
        });
        files.start();
    }

    /**
     * Port 0 takes a free one (see getPort). Accepts on a daemon thread.
     */
    public static ChatServer start(int port) throws IOException {
        final ChatServer chat = new ChatServer(port);
        daemon("chat-accept", new Runnable() {
            @Override
            public void run() {
                chat.acceptLoop();
            }
        });
        return chat;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("chat.port", 2002);
        ChatServer chat = start(port);
        System.out.println("chat server on " + chat.getPort() + ", staff " + chat.roster.keySet());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            System.out.println(chat.command(line.trim()));
        }
        chat.close();
    }

    public final int getPort() {
        return server.getLocalPort();
    }

    public final void close() throws IOException {
        server.close();
        files.stop(0);
    }

    /**
     * One console line; returns what the console prints.
     */
    public final synchronized String command(String line) {
        if (line.equals("/who")) {
            StringBuilder who = new StringBuilder();
            for (Staff staff : roster.values()) {
                who.append(staff.id).append(' ').append(staff.name).append(": ")
                        .append(staff.user != null ? staff.user.account : "free").append('\n');
            }
            return who + "queue " + queue.size();
        }
        if (line.equals("/down") || line.equals("/up")) {
            return line.equals("/down") ? down() : up();
        }
        String[] part = line.split(" ", 2);
        if (part.length < 2) {
            return "?";
        }
        if (part[1].equals("/picture") || part[1].equals("/voice")) {
            return staffSend(part[0], part[1].equals("/picture"));
        }
        if (part[1].equals("/invite")) {
            return invite(part[0]) ? "ok" : "no session for " + part[0];
        }
        boolean done = part[1].equals("/end") ? endSession(part[0]) : staffSay(part[0], part[1]);
        return done ? "ok" : "no session for " + part[0];
    }

    public final synchronized boolean staffSay(String staffId, String text) {
        Staff staff = serving(staffId);
        if (staff == null) {
            return false;
        }
        pushMessage(staff.user, staff.name, 0, text, null);
        return true;
    }

    /**
     * The staff member with that id while serving a user, else null.
     */
    private Staff serving(String staffId) {
        Staff staff = roster.get(staffId);
        return staff != null && staff.user != null ? staff : null;
    }

    /**
     * A picture (type 1: url, name, size, w, h) or a voice note (type 2: url, name, size, dur, tt)
     * from the files in stubs/test/chat; the app fetches the file from the url. Returns what the
     * console prints.
     */
    private String staffSend(String staffId, boolean picture) {
        Staff staff = serving(staffId);
        if (staff == null) {
            return "no session for " + staffId;
        }
        File file = new File(MEDIA, picture ? "picture.png" : "voice.wav");
        FileAttachment attachment;
        try {
            if (picture) {
                BufferedImage image = ImageIO.read(file);
                ImageAttachment pictureAttachment = new ImageAttachment();
                pictureAttachment.setWidth(image.getWidth());
                pictureAttachment.setHeight(image.getHeight());
                attachment = pictureAttachment;
            } else {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                AudioAttachment voice = new AudioAttachment();
                voice.setDuration((long) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()));
                voice.setTranscript(lines(MEDIA + "voice.txt").get(0));
                attachment = voice;
            }
        } catch (Exception e) {
            return "can't read " + file + ": " + e;
        }
        attachment.setUrl("http://localhost:" + files.getAddress().getPort() + "/" + file.getName());
        attachment.setName(file.getName());
        attachment.setSize(file.length());
        pushMessage(staff.user, staff.name, picture ? 1 : 2, null, attachment.toJson(false));
        return "ok";
    }

    /**
     * Ends the session; the end pops the evaluation unless the session is rated. The staff member
     * then takes the first in queue.
     */
    public final synchronized boolean endSession(String staffId) {
        Staff staff = serving(staffId);
        if (staff == null) {
            return false;
        }
        Client user = staff.user;
        pushCommand(user, json("cmd", 6, "sessionid", user.sessionId, "evaluate", rated.contains(user.sessionId) ? 0 : 1, "evaluation_auto_popup", 1,
                "close_reason", 0, "message", staff.name + " ended the session"));
        user.staff = null;
        staff.user = null;
        if (!queue.isEmpty()) {
            Client next = queue.remove(0);
            pushCommand(next, json("cmd", 15, "code", 201, "queueid", next.sessionId));
            open(next, staff);
            for (int i = 0; i < queue.size(); i++) {
                pushCommand(queue.get(i), queueUpdate(queue.get(i), i + 1));
            }
        }
        return true;
    }

    /**
     * The staff's evaluation invite during the session (cmd 50).
     */
    private synchronized boolean invite(String staffId) {
        Staff staff = serving(staffId);
        if (staff == null) {
            return false;
        }
        pushCommand(staff.user, json("cmd", 50, "evaluationid", staff.user.sessionId, "showevaluation", true));
        return true;
    }

    /**
     * The code evaluations are answered with: 411 (recorded, the default) or, for a test's own call,
     * a failure code.
     */
    public final synchronized void answerEvaluations(int code) {
        evaluationAnswer = code;
    }

    public final synchronized List<String> getEvaluations() {
        return new ArrayList<>(evaluations);
    }

    private String down() {
        try {
            server.close();
            for (Client user : users.values()) {
                if (user.out != null) {
                    user.out.close();
                }
            }
        } catch (IOException ignored) {
        }
        return "down";
    }

    private String up() {
        try {
            if (server.isClosed()) {
                server = new ServerSocket(getPort(), 50, InetAddress.getLoopbackAddress());
                daemon("chat-accept", new Runnable() {
                    @Override
                    public void run() {
                        acceptLoop();
                    }
                });
            }
            return "up on " + getPort();
        } catch (IOException e) {
            return "not up: " + e;
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                final Socket socket = server.accept();
                daemon("chat-client", new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            }
        } catch (IOException closed) {
            // the server socket was closed
        }
    }

    private void serve(Socket socket) {
        Client user = null;
        OutputStream out = null;
        try {
            out = socket.getOutputStream();
            Message.FrameBuffer login = LinkThread.readPacket(socket.getInputStream());
            JSONObject info = new JSONObject(new Reader(login.buffer).readString("utf-8"));
            String account = info.optString("account");
            answer(out, login.frame, account.isEmpty() ? 302 : 200);
            if (account.isEmpty()) {
                socket.close();
                return;
            }
            user = login(account, out);
            while (true) {
                Message.FrameBuffer packet = LinkThread.readPacket(socket.getInputStream());
                if (packet.frame.getOpcode() != 6 || packet.frame.getCommand() != 15) {
                    answer(out, packet.frame, 404);
                    continue;
                }
                JSONObject request = new JSONObject(new Reader(packet.buffer).readString("utf-8"));
                answer(out, packet.frame, 200);
                handle(user, request);
            }
        } catch (Exception e) {
            if (user != null) {
                away(user, out);
            }
        }
    }

    private synchronized Client login(String account, OutputStream out) {
        Client user = users.get(account);
        if (user == null) {
            user = new Client(account);
            users.put(account, user);
        }
        user.out = out;
        System.out.println("login " + account);
        List<String> kept = user.kept;
        user.kept = new ArrayList<>();
        for (String push : kept) {
            send(user, push);
        }
        return user;
    }

    private synchronized void away(Client user, OutputStream out) {
        if (user.out == out) {
            user.out = null;
            System.out.println("away " + user.account);
        }
    }

    private synchronized void handle(Client user, JSONObject request) throws JSONException {
        user.sid = request.optString("sid");
        JSONObject cmd = request.optJSONObject("cmd");
        if (cmd == null) {
            JSONObject msg = request.getJSONObject("msg");
            String text = msg.optString("content", msg.optString("attach"));
            if (user.staff != null) {
                System.out.println("[" + user.staff.id + " <- " + user.account + "] " + text);
            } else {
                if (!user.robot && !queue.contains(user)) {
                    openRobot(user);
                }
                robot(user, text);
            }
            return;
        }
        switch (cmd.optInt("cmd")) {
            case 1: // session request; staffflag 1 asks for the robot. Asked again, the same answer.
                if (user.staff != null) {
                    open(user, user.staff);
                } else if (queue.contains(user)) {
                    pushSession(user, queued(user));
                } else if (cmd.optInt("staffflag") == 1) {
                    openRobot(user);
                } else {
                    user.sessionId = ++sessionIds;
                    user.robot = false;
                    for (Staff staff : roster.values()) {
                        if (staff.user == null) {
                            open(user, staff);
                            return;
                        }
                    }
                    queue.add(user);
                    pushSession(user, queued(user));
                }
                return;
            case 3: // queue ping
                if (queue.contains(user)) {
                    pushCommand(user, queueUpdate(user, queue.indexOf(user) + 1));
                }
                return;
            case 10: // quick replies: the knowledge keywords that hold what is being typed
                List<JSONObject> items = new ArrayList<>();
                for (String keyword : knowledge.keySet()) {
                    if (!cmd.optString("query").isEmpty() && keyword.contains(cmd.optString("query").toLowerCase())) {
                        items.add(json("text", keyword));
                    }
                }
                pushCommand(user, json("cmd", QUICK_REPLIES, "list", new JSONArray(items)));
                return;
            case 204: // the next page of a bot list: looked up in the knowledge by its bot id
                robot(user, cmd.optString("title"));
                return;
            case 51: // evaluation; a session already rated answers 412, "can no longer be rated"
                evaluations.add(user.account + " " + cmd);
                int code = rated.contains(cmd.optLong("sessionid")) ? 412 : evaluationAnswer;
                if (code == 411) {
                    rated.add(cmd.optLong("sessionid"));
                }
                System.out.println("evaluation " + user.account + " " + cmd + " answered " + code);
                pushCommand(user, json("cmd", 55, "code", code, "sessionid", cmd.optLong("sessionid")));
                return;
            default:
                System.out.println("command " + user.account + " " + cmd);
        }
    }

    private void open(Client user, Staff staff) {
        user.staff = staff;
        staff.user = user;
        pushSession(user, sessionResponse(user, 200, staff.name, "subtitle", staff.name + " is serving you", "staff", json("id", staff.id, "name", staff.name).toString(), "evaluation", evaluation()));
        System.out.println("[" + staff.id + "] now serves " + user.account);
    }

    /**
     * The robot's session: a new session id, answered 200 as a staff session is.
     */
    private void openRobot(Client user) {
        user.sessionId = ++sessionIds;
        user.robot = true;
        pushSession(user, sessionResponse(user, 200, "Robot", "subtitle", "Robot is serving you", "evaluation", evaluation()));
    }

    private JSONObject sessionResponse(Client user, int code, String title, Object... more) {
        JSONObject response = json("cmd", 2, "code", code, "sessionid", user.sessionId, "title", title, "createtime", System.currentTimeMillis());
        for (int i = 0; i < more.length; i += 2) {
            JsonHelper.put(response, (String) more[i], more[i + 1]);
        }
        return response;
    }

    private JSONObject queued(Client user) {
        int rank = queue.indexOf(user) + 1;
        return sessionResponse(user, 203, null, "subtitle", "You are number " + rank + " in the queue", "queueid", user.sessionId, "rank", rank,
                "queuesize", queue.size(), "queuetime", 0, "queuestatus", 0);
    }

    /**
     * The evaluation offered with a session, staff or robot: five levels (value = score sent back),
     * tags each.
     */
    private static JSONObject evaluation() {
        String[] names = {"Very satisfied", "Satisfied", "Fair", "Dissatisfied", "Very dissatisfied"};
        JSONArray options = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            List<String> tags = i < 2 ? Arrays.asList("Quick", "Friendly", "Solved") : Arrays.asList("Slow", "Unclear", "Not solved");
            options.put(json("name", names[i], "value", 5 - i, "tags", new JSONArray(tags)));
        }
        return json("type", 5, "multi", 0, "options", options);
    }

    private JSONObject queueUpdate(Client user, int rank) {
        return json("cmd", 15, "code", 200, "queueid", user.sessionId, "rank", rank, "queuesize", queue.size(), "estimatetime", rank * 60);
    }

    private void robot(Client user, String text) {
        String lower = text.toLowerCase();
        for (Map.Entry<String, String> entry : knowledge.entrySet()) {
            if (lower.contains(entry.getKey())) {
                String answer = entry.getValue();
                if (answer.startsWith("{")) {
                    pushMessage(user, "Robot", 100, null, answer);
                } else {
                    pushMessage(user, "Robot", 0, answer, null);
                }
                return;
            }
        }
        pushMessage(user, "Robot", 0, "Sorry, I have no answer to that.", null);
    }

    private void pushMessage(Client user, String nick, int type, String content, String attach) {
        JSONObject msg = json("uuid", UUID.randomUUID().toString().replace("-", ""), "type", type, "nick", nick, "content", content, "attach", attach);
        send(user, json("sid", user.sid, "time", System.currentTimeMillis(), "msg", msg).toString());
    }

    /**
     * A session answer goes as a command and, for the chat list, as a message holding the same JSON;
     * an open session also gets its sending rate (cmd 23).
     */
    private void pushSession(Client user, JSONObject response) {
        pushCommand(user, response);
        pushMessage(user, null, 100, null, response.toString());
        if (response.optInt("code") == 200) {
            // the session's sending rate, switched on: the client then asks for quick replies
            pushCommand(user, json("cmd", 23, "sessionid", user.sessionId, "switch", 1, "sendingRate", 0.5));
        }
    }

    private void pushCommand(Client user, JSONObject cmd) {
        send(user, json("sid", user.sid, "time", System.currentTimeMillis(), "cmd", cmd).toString());
    }

    /**
     * A StringResponse push (6/5, serial 0); kept for the next login while the user is away.
     */
    private void send(Client user, String json) {
        if (user.out == null) {
            user.kept.add(json);
            return;
        }
        Writer payload = new Writer();
        payload.writeString(json);
        try {
            LinkThread.writePacket(user.out, Frame.push((byte) 6, (byte) 5), payload.toByteBuffer());
        } catch (IOException e) {
            user.kept.add(json);
        }
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonHelper.put(json, (String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    private static void answer(OutputStream out, Frame request, int status) throws IOException {
        Frame frame = request.copy();
        frame.setStatus((short) status);
        LinkThread.writePacket(out, frame, ByteBuffer.allocate(0));
    }

    private static List<String> lines(String file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static void daemon(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static final class Staff {
        final String id;
        final String name;
        Client user;

        Staff(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Client {
        final String account;
        OutputStream out;
        String sid;
        long sessionId;
        Staff staff;
        boolean robot;
        List<String> kept = new ArrayList<>();

        Client(String account) {
            this.account = account;
        }
    }
}
