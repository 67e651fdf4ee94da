/*
 * Static helpers for sending command messages and chat messages. sendRequest turns a
 * CommandMessage into a command notification for a user id and passes it to the message service,
 * either concurrently or in order. getCurrentUserId supplies that id. One InputCallback, stored by
 * setSender, is shared by sendMessageAsync and isSenderReady; until it is set, messages are
 * dropped and readiness reports false.
 */
package com.qiyukf.unicorn.sender;

import android.text.TextUtils;

import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.util.MainThread;

import org.json.JSONObject;

import chat.session.InputCallback;
import im.service.PendingResult;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgService;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;

public final class RequestUtils {

    private static InputCallback sender;

    /**
     * Reads "type" from the remote extension; a missing extension, or a missing or non-numeric
     * type, gives 0.
     */
    public static int getSessionType(IMMessage message) {
        JSONObject extension = message.getRemoteExtension();
        if (extension != null) {
            return extension.optInt("type");
        }
        return 0;
    }

    public static PendingResult<Void> sendRequest(CommandMessage command, String userId, boolean isConcurrent) {
        CommandNotification message = MessageBuilder.createCommand(command, userId);
        MsgService msgService = ServiceLocator.getService(MsgService.class);
        // Callers attach their RequestCallback to the returned PendingResult.
        return isConcurrent ? msgService.sendConcurrently(message) : msgService.sendSerially(message);
    }

    public static String getCurrentUserId() {
        String imAccount = SessionPrefs.getImAccount();
        if (!TextUtils.isEmpty(imAccount)) {
            return imAccount;
        }
        // Falls back to "-1" when no IM account is stored, e.g. before login.
        return "-1";
    }

    public static void setSender(InputCallback sender) {
        RequestUtils.sender = sender;
    }

    public static void sendMessageAsync(final IMMessage message) {
        // The sender is read when the posted task runs on the main thread, so a sender cleared or
        // replaced before then decides whether the message goes out.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                if (sender != null) {
                    sender.sendMessage(message, false);
                }
            }
        });
    }

    public static boolean isSenderReady() {
        // allowSend is only asked when a sender is registered.
        return (sender != null) && sender.allowSend(false);
    }
}
