/*
 * A static facade reads and writes one private SharedPreferences file through short-lived editors.
 * Per-session values are stored under a key prefix joined to the session id, such as
 * "session_state_" plus the id. Global values such as the account, earphone mode and sync flag use
 * fixed keys. The file is opened lazily from the core's context, so the core must exist before the
 * first call.
 */
package com.qiyukf.unicorn;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.message.model.SessionMode;

/**
 * The one preference store of the chat: account, per-session state (keyed by session id) and
 * settings, in one SharedPreferences file.
 */
public final class SessionPrefs {
    /**
     * The store is loaded on first use and then cached for the life of the process.
     */
    private static SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls open the file only once. This relies on
     * UnicornCore.getContext, which needs a created core instance.
     */
    private static synchronized SharedPreferences get() {
        if (prefs == null) {
            prefs = UnicornCore.getContext().getSharedPreferences("unicorn_prefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Every setter takes a fresh editor and commits with apply. The in-memory values change at
     * once, and the disk write happens in the background.
     */
    private static SharedPreferences.Editor edit() {
        return get().edit();
    }

    public static String getImAccount() {
        return get().getString("im_account", null);
    }

    public static void setImAccount(String account) {
        edit().putString("im_account", account).apply();
    }

    public static boolean isEarphoneMode() {
        return get().getBoolean("earphone_mode", false);
    }

    public static void setEarphoneMode(boolean on) {
        edit().putBoolean("earphone_mode", on).apply();
    }

    /**
     * No session mode is stored; callers fall back to the default.
     */
    public static SessionMode getSessionMode(String sessionId) {
        return null;
    }

    /**
     * The evaluation of a session is keyed by the server's id of that session.
     */
    public static long getEvaluationId(String sessionId) {
        return getSessionId(sessionId);
    }

    public static int getEvaluationState(String sessionId) {
        // Returns 0 for a session that was never stored, and the session state getter below does
        // the same.
        return get().getInt("evaluation_state_" + sessionId, 0);
    }

    public static void setEvaluationState(String sessionId, int state) {
        edit().putInt("evaluation_state_" + sessionId, state).apply();
    }

    public static int getSessionState(String sessionId) {
        return get().getInt("session_state_" + sessionId, 0);
    }

    public static void setSessionState(String sessionId, int state) {
        edit().putInt("session_state_" + sessionId, state).apply();
    }

    public static String getEvaluationMessageUuid(String sessionId) {
        // Unlike the title and staff getters, this returns an empty string rather than null when
        // nothing is stored.
        return get().getString("evaluation_uuid_" + sessionId, "");
    }

    public static void setEvaluationMessageUuid(String sessionId, String uuid) {
        edit().putString("evaluation_uuid_" + sessionId, uuid).apply();
    }

    public static void saveEndTime(String sessionId, long time) {
        edit().putLong("end_time_" + sessionId, time).apply();
    }

    public static String getLastTitle() {
        return get().getString("last_title", null);
    }

    public static void setLastTitle(String title) {
        edit().putString("last_title", title).apply();
    }

    public static String getStaffId() {
        return get().getString("staff_id", null);
    }

    public static long getSessionId(String sessionId) {
        // A return of 0 means no server id has been stored for this session, and getSyncSessionId
        // relies on that.
        return get().getLong("session_id_" + sessionId, 0L);
    }

    public static void setSessionId(String sessionId, long id) {
        edit().putLong("session_id_" + sessionId, id).apply();
    }

    public static void setUnreadCount(String sessionId, int count) {
        edit().putInt("unread_count_" + sessionId, count).apply();
    }

    public static void setSessionFlag(String sessionId, int flag) {
        edit().putInt("session_flag_" + sessionId, flag).apply();
    }

    public static void setExtra(String sessionId, String extra) {
        edit().putString("extra_" + sessionId, extra).apply();
    }

    public static void setAccessFlag(String sessionId, int flag) {
        edit().putInt("access_flag_" + sessionId, flag).apply();
    }

    public static boolean isSessionSynced() {
        return get().getBoolean("session_synced", false);
    }

    /**
     * Only ever stores true, so once set the flag stays set in this file.
     */
    public static void setSessionSynced() {
        edit().putBoolean("session_synced", true).apply();
    }

    /**
     * The server's id of the account's last session, or null before any.
     */
    public static String getSyncSessionId() {
        // The account name serves as the session key here. For example, a stored id of 12345
        // returns "12345", and a stored id of 0 returns null.
        long id = getSessionId(getImAccount());
        return id == 0 ? null : String.valueOf(id);
    }
}
