/*
 * Builds the JSON for outgoing commands and messages and sends it through a TaskHandler, so the
 * answer's status, a 408 timeout included, becomes the result code. Errors while building the JSON
 * come back as a result with code 400 instead of being thrown. Incoming pushes are parsed, stored
 * and announced. File downloads run one at a time on a daemon queue.
 */
package app.im.link;

import app.core.client.protocol.task.TaskContext;
import app.core.client.protocol.task.TaskHandler;
import app.im.base.log.AppLog;
import app.im.base.thread.WorkerQueue;
import protocol.message.StringMessage;
import protocol.response.Response;
import protocol.response.StringResponse;

import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.message.attachment.FileAttachment;
import com.qiyukf.unicorn.session.message.MessageStatus;

import im.notify.NotificationCenter;
import im.service.PendingResult;
import im.service.ServiceLocator;
import im.service.msg.MsgService;
import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;
import im.storage.MessageRecord;
import im.storage.MessageStore;
import lib.im.api.model.msg.attachment.AttachmentParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The chat over the link. A command or a message goes up as a StringMessage holding
 * {"sid", "cmd": command} or {"sid", "msg": {uuid, type, content, attach, time}}; the server's answer
 * (same frame, its status) completes the PendingResult. The server pushes StringResponses
 * {"sid", "time", "cmd"} (a command, parsed by the parser registered for custom messages) or
 * {"sid", "time", "msg": {uuid, type, content, attach, nick}} (a message from the staff or robot).
 * A received message's file (a picture, an audio) is fetched from its url afterwards.
 */
public final class ChatLink {
    /**
     * This is a daemon thread, so pending downloads do not keep the process alive.
     */
    private static final WorkerQueue files = new WorkerQueue("Files", WorkerQueue.DEFAULT_OPTIONS, true);

    public static PendingResult<Void> send(CommandNotification command) {
        try {
            JSONObject json = new JSONObject();
            json.put("sid", command.getSessionId());
            // The command's JSON text is parsed again so it nests as an object, not as a quoted
            // string.
            json.put("cmd", new JSONObject(command.getCommand().toJson(false)));
            return send(json, command.getSessionId());
        } catch (Exception e) {
            return failed(e);
        }
    }

    public static PendingResult<Void> send(IMMessage message) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("uuid", message.getUuid());
            msg.put("type", message.getMsgType().getCode());
            msg.put("content", message.getContent());
            msg.put("time", message.getTime());
            if (message.getAttachment() != null) {
                // The attachment goes in as a JSON string, which matches onPush reading it back
                // with getString.
                msg.put("attach", message.getAttachment().toJson(false));
            }
            JSONObject json = new JSONObject();
            json.put("sid", message.getSessionId());
            json.put("msg", msg);
            return send(json, message.getSessionId());
        } catch (Exception e) {
            return failed(e);
        }
    }

    private static PendingResult<Void> failed(Exception e) {
        PendingResult<Void> result = new PendingResult<>();
        result.setResult(400, null, e);
        return result;
    }

    private static PendingResult<Void> send(JSONObject json, String sessionId) {
        final PendingResult<Void> result = new PendingResult<>();
        // The boolean that execute returns is not used. The caller sees the outcome only through
        // the PendingResult.
        new TaskHandler(new StringMessage(json.toString(), sessionId), TaskContext.get()) {
            @Override
            public void onResponse(Response response) {
                // The status is passed on as the code, with no data and no exception.
                result.setResult(response.getStatus(), null, null);
            }
        }.execute();
        return result;
    }

    /**
     * A packet from the server that answers no request.
     */
    public static void onPush(Response response) {
        // Push types other than StringResponse are dropped without a log.
        if (!(response instanceof StringResponse)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(((StringResponse) response).getText());
            String sessionId = json.optString("sid");
            // A push without a time is stamped with the receiving device's clock.
            long time = json.optLong("time", System.currentTimeMillis());
            JSONObject cmd = json.optJSONObject("cmd");
            if (cmd != null) {
                // If no parser is registered, or the parsed attachment is not a CommandMessage,
                // the notification carries a null command.
                Attachment command = parse(MessageType.custom, cmd.toString());
                NotificationCenter.notifyCommand(new CommandNotification(sessionId, ChannelKind.Ysf, time,
                        command instanceof CommandMessage ? (CommandMessage) command : null));
                return;
            }
            // A push with neither cmd nor msg throws here and ends up logged as a bad push, as
            // does a msg without a uuid.
            JSONObject msg = json.getJSONObject("msg");
            MessageRecord message = new MessageRecord(msg.getString("uuid"), sessionId, ChannelKind.Ysf, MsgDirection.In, time);
            message.setMsgType(msg.optInt("type"));
            message.setContent(msg.optString("content", null));
            if (msg.has("attach")) {
                message.setAttachment(parse(message.getMsgType(), msg.getString("attach")));
            }
            message.setFromNick(msg.optString("nick", null));
            message.setStatus(MessageStatus.success);
            // The message is stored before observers hear of it, and the file fetch starts only
            // after both.
            MessageStore.insertMessage(message);
            NotificationCenter.notifyIncoming(message);
            if (message.getAttachment() instanceof FileAttachment) {
                fetch(message, (FileAttachment) message.getAttachment());
            }
        } catch (Exception e) {
            AppLog.error("link", "bad push", e);
        }
    }

    /**
     * Downloads the url into the attachment's local path, then tells the update observers: the
     * message is then transferred. Nothing is fetched when the file is already there.
     */
    private static void fetch(final MessageRecord message, final FileAttachment attachment) {
        // A missing url, or a file already on disk, means there is nothing to download.
        if (attachment.getUrl() == null || attachment.getExistingFilePath() != null) {
            return;
        }
        files.start();
        files.execute(new Runnable() {
            @Override
            public void run() {
                // Data is written to a ".part" file and renamed only when complete, so the local
                // path never holds a half-downloaded file. On failure the partial file is deleted.
                File part = new File(attachment.getLocalPath() + ".part");
                try (InputStream in = new URL(attachment.getUrl()).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    part.delete();
                    AppLog.error("link", "fetch " + attachment.getUrl(), e);
                    return;
                }
                // If the rename fails, observers are not told and the partial file stays.
                if (part.renameTo(new File(attachment.getLocalPath()))) {
                    ServiceLocator.getService(MsgService.class).updateMessage(message, true);
                }
            }
        });
    }

    /**
     * Returns null when no parser is registered for the type.
     */
    private static Attachment parse(MessageType type, String json) {
        AttachmentParser parser = MessageRecord.getParser(type);
        return parser != null ? parser.parse(json) : null;
    }
}
