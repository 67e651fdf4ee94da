package im.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qiyukf.unicorn.session.message.MessageStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.QueryDirection;

/**
 * Messages and recent contacts in one SQLite database; every value goes in as a parameter.
 */
public final class MessageStore {
    private static final String COLUMNS = "uuid, session_id, channel, direction, time, msg_type, content, attach, status, from_nick, ext";
    private static SQLiteDatabase db;

    public static synchronized void open(Context context) {
        if (db != null && db.isOpen()) {
            return;
        }
        db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("im_msg.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS msg (uuid TEXT PRIMARY KEY, session_id TEXT, channel INTEGER, direction INTEGER, time INTEGER, msg_type INTEGER,"
                + " content TEXT, attach TEXT, status INTEGER, from_nick TEXT, ext TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_session ON msg (session_id, channel, time)");
        db.execSQL("CREATE TABLE IF NOT EXISTS contact (contact_id TEXT, channel INTEGER, msg_id TEXT, msg_type INTEGER, content TEXT, status INTEGER,"
                + " time INTEGER, PRIMARY KEY (contact_id, channel))");
    }

    public static void insertMessage(MessageRecord message) {
        ContentValues values = new ContentValues();
        values.put("uuid", message.getUuid());
        values.put("session_id", message.getSessionId());
        values.put("channel", message.getChannelKind().getValue());
        values.put("direction", message.getDirection().ordinal());
        values.put("time", message.getTime());
        values.put("msg_type", message.getMsgType().getCode());
        values.put("content", message.getContent());
        values.put("attach", message.getAttachJson());
        values.put("status", message.getStatus().getCode());
        values.put("from_nick", message.getFromNick());
        values.put("ext", message.getExtensionString());
        db.insertWithOnConflict("msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteMessage(String uuid) {
        db.delete("msg", "uuid = ?", new String[]{uuid});
    }

    public static MessageRecord queryByUuid(String uuid) {
        // A null uuid (no rating message stored yet, say) finds no message.
        if (uuid == null) {
            return null;
        }
        ArrayList<MessageRecord> list = query("uuid = ?", new String[]{uuid}, "time", 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public static MessageRecord queryLastMessage(String sessionId, int channel) {
        ArrayList<MessageRecord> list = query("session_id = ? AND channel = ?", new String[]{sessionId, String.valueOf(channel)}, "time DESC", 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Up to limit messages of the anchor's session older (QUERY_OLD) or newer than the anchor's
     * time, oldest first when asc is set, else newest first.
     */
    public static ArrayList<MessageRecord> queryMessagesBefore(MessageRecord anchor, QueryDirection direction, int limit, boolean asc) {
        boolean old = direction == QueryDirection.QUERY_OLD;
        ArrayList<MessageRecord> list = query("session_id = ? AND channel = ? AND time " + (old ? "<" : ">") + " ?",
                new String[]{anchor.getSessionId(), String.valueOf(anchor.getChannelKind().getValue()), String.valueOf(anchor.getTime())},
                old ? "time DESC" : "time", limit);
        if (old == asc) {
            Collections.reverse(list);
        }
        return list;
    }

    public static ArrayList<MessageRecord> queryMessagesBetween(MessageRecord anchor, long from, long to) {
        return query("session_id = ? AND channel = ? AND time >= ? AND time <= ?",
                new String[]{anchor.getSessionId(), String.valueOf(anchor.getChannelKind().getValue()), String.valueOf(from), String.valueOf(to)}, "time", -1);
    }

    public static RecentContactRecord queryRecentContact(String contactId, ChannelKind channelKind) {
        Cursor cursor = db.query("contact", new String[]{"msg_id", "msg_type", "content", "status", "time"}, "contact_id = ? AND channel = ?",
                new String[]{contactId, String.valueOf(channelKind.getValue())}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            RecentContactRecord contact = new RecentContactRecord(contactId, channelKind);
            contact.recentMessageId = cursor.getString(0);
            contact.msgType = cursor.getInt(1);
            contact.content = cursor.getString(2);
            contact.msgStatus = MessageStatus.fromCode(cursor.getInt(3));
            contact.time = cursor.getLong(4);
            return contact;
        } finally {
            cursor.close();
        }
    }

    public static void saveRecentContact(RecentContactRecord contact) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.contactId);
        values.put("channel", contact.channelKind.getValue());
        values.put("msg_id", contact.recentMessageId);
        values.put("msg_type", contact.msgType);
        values.put("content", contact.content);
        values.put("status", contact.msgStatus.getCode());
        values.put("time", contact.time);
        db.insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ArrayList<MessageRecord> query(String where, String[] args, String order, int limit) {
        ArrayList<MessageRecord> list = new ArrayList<>();
        if (limit > 0) {
            args = Arrays.copyOf(args, args.length + 1);
            args[args.length - 1] = String.valueOf(limit);
        }
        Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM msg WHERE " + where + " ORDER BY " + order + (limit > 0 ? " LIMIT ?" : ""), args);
        try {
            while (cursor.moveToNext()) {
                MessageRecord message = new MessageRecord(cursor.getString(0), cursor.getString(1), ChannelKind.fromValue(cursor.getInt(2)),
                        MsgDirection.values()[cursor.getInt(3)], cursor.getLong(4));
                message.setMsgType(cursor.getInt(5));
                message.setContent(cursor.getString(6));
                message.setAttachJson(cursor.getString(7));
                message.setStatus(MessageStatus.fromCode(cursor.getInt(8)));
                message.setFromNick(cursor.getString(9));
                message.setExtension(cursor.getString(10));
                list.add(message);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
