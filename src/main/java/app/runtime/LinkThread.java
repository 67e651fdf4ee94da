/*
 * Runs the socket for one login. It connects, sends the login and checks the first answer, then
 * starts a writer thread that drains the outgoing queue while this thread reads packets. Each
 * received packet is split into chunks, each chunk makes a round trip through a Parcel, and any
 * non-null result goes to RuntimeCore.onReceive. Connection states go to the hub, and close sets a
 * flag first so that the errors it causes are not reported as a broken link.
 */
package app.runtime;

import android.os.Parcel;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.Writer;
import app.im.base.log.AppLog;
import app.im.link.protocol.MessageFlags;
import com.qiyukf.nimlib.parcel.ChunkedParcel;
import com.qiyukf.nimlib.parcel.LoginRecord;
import protocol.message.Message;
import protocol.message.TextMessage;
import protocol.response.Response;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands where the link process would be: holds the socket to the chat server, logs in with the
 * login record (a TextMessage carrying account and token, answered 200 or not), then writes the
 * parcels the app hands it and hands back, chunked as parcels, each packet the server sends.
 * On the socket a packet is an int length, then the frame and the payload.
 */
public final class LinkThread extends Thread {
    private final LoginRecord record;
    private final ListenerHub hub;
    /**
     * This queue is unbounded. Parcels delivered before login succeeds wait here until the writer
     * thread starts.
     */
    private final BlockingQueue<Parcel> outgoing = new LinkedBlockingQueue<>();
    private volatile Socket socket;
    private volatile Thread writer;
    private volatile boolean closed;

    LinkThread(LoginRecord record, ListenerHub hub) {
        super("link");
        setDaemon(true);
        this.record = record;
        this.hub = hub;
    }

    final void deliver(Parcel parcel) {
        outgoing.add(parcel);
    }

    /**
     * The flag is set before the socket closes, so the reader's resulting exception is recognised
     * as a deliberate close. Closing the socket is what unblocks a thread stuck in a read.
     */
    final void close() {
        closed = true;
        interrupt();
        if (writer != null) {
            writer.interrupt();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try {
            hub.onConnectionChanged(this, SessionManager.CONNECTING);
            String server = record.config.getServer();
            // The split happens at the last colon, so "localhost:2002" gives host "localhost" and
            // port 2002. A value without a colon throws, which is then reported as a broken link.
            int colon = server.lastIndexOf(':');
            socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
            final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            hub.onConnectionChanged(this, SessionManager.LOGINING);
            JSONObject login = new JSONObject();
            login.put("account", record.loginInfo.getAccount());
            login.put("token", record.loginInfo.getToken());
            TextMessage request = new TextMessage(login.toString());
            // Bit 0 marks the login packet as sent by the client.
            request.getFrame().setFlags(MessageFlags.create(true));
            writePacket(out, request);
            // The first packet read is taken as the login answer, and any status other than 200
            // counts as a password error.
            if (readPacket(in).frame.getStatus() != 200) {
                hub.onConnectionChanged(this, SessionManager.PWD_ERROR);
                close();
                return;
            }
            hub.onConnectionChanged(this, SessionManager.LOGINED);
            // The writer is started only after login, so no queued parcel reaches the socket
            // before the login answer arrives.
            writer = new Thread("link-out") {
                @Override
                public void run() {
                    writeLoop(out);
                }
            };
            writer.setDaemon(true);
            writer.start();
            while (!closed) {
                Message.FrameBuffer packet = readPacket(in);
                Response.ResponseFactory factory = new Response.ResponseFactory();
                factory.frame = packet.frame;
                factory.payload = new Reader(packet.buffer);
                // A null result from createFromParcel is skipped. Only a non-null result is handed
                // on.
                for (ChunkedParcel chunk : new ChunkedParcel(factory).split()) {
                    Parcel parcel = Parcel.obtain();
                    chunk.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    ChunkedParcel whole = ChunkedParcel.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    if (whole != null) {
                        RuntimeCore.getInstance().onReceive(whole);
                    }
                }
            }
        } catch (Exception e) {
            // After close, the exception is expected and nothing is reported.
            if (!closed) {
                AppLog.info("link", "link ended: " + e);
                hub.onConnectionChanged(this, SessionManager.NET_BROKEN);
                close();
            }
        }
    }

    /**
     * Blocks on the queue. Interrupting it from close ends the loop quietly.
     */
    private void writeLoop(OutputStream out) {
        try {
            while (!closed) {
                Parcel parcel = outgoing.take();
                ChunkedParcel whole = ChunkedParcel.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                if (whole != null) {
                    writePacket(out, whole.toFrame(), whole.getPayload());
                }
            }
        } catch (InterruptedException e) {
            // closed
        } catch (Exception e) {
            // The reader then fails too and reports the broken link.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A message without a payload is sent as its header only.
     */
    public static void writePacket(OutputStream out, Message message) throws IOException {
        Writer payload = message.toPayload();
        writePacket(out, message.getFrame(), payload != null ? payload.toByteBuffer() : ByteBuffer.allocate(0));
    }

    /**
     * The length prefix counts the header and payload but not itself. For example, a 10-byte
     * header and a 5-byte payload give 15. The lock on the stream keeps two callers from
     * interleaving their bytes.
     */
    public static void writePacket(OutputStream out, Frame frame, ByteBuffer payload) throws IOException {
        Writer header = new Writer();
        frame.marshal(header);
        ByteBuffer head = header.toByteBuffer();
        DataOutputStream data = new DataOutputStream(out);
        synchronized (out) {
            data.writeInt(head.remaining() + payload.remaining());
            data.write(head.array(), head.arrayOffset() + head.position(), head.remaining());
            data.write(payload.array(), payload.arrayOffset() + payload.position(), payload.remaining());
            data.flush();
        }
    }

    /**
     * The buffer is the whole packet, positioned just after the frame.
     */
    public static Message.FrameBuffer readPacket(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // readFully waits for every byte or throws EOFException when the stream ends. A negative
        // length throws when the array is created.
        byte[] bytes = new byte[data.readInt()];
        data.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Frame frame = new Frame();
        frame.read(new Reader(buffer));
        return new Message.FrameBuffer(frame, buffer);
    }
}
