package com.qiyukf.unicorn.sender;

import android.text.TextUtils;

import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.thread.TaskRunner;

import org.json.JSONObject;

import chat.session.InputCallback;
import sdk.core.client.api.PendingResult;
import sdk.core.client.api.ServiceLocator;
import sdk.core.client.api.msg.MessageBuilder;
import sdk.core.client.api.msg.MessageService;
import sdk.core.client.api.msg.model.ChatMessage;
import sdk.core.client.api.msg.model.CustomCommand;

public final class RequestUtils {

    private static InputCallback sender;

    /**
     * Returns 0 when there is no remote extension or it has no "type" key.
     */
    public static int getSessionType(ChatMessage message) {
        JSONObject extension = message.getRemoteExtension();
        if (extension != null) {
            return extension.optInt("type");
        }
        return 0;
    }

    public static PendingResult<Void> sendRequest(CommandMessage command, String userId, boolean isConcurrent) {
        CustomCommand message = MessageBuilder.createCommand(command, userId);
        MessageService caseContainer = ServiceLocator.getService(MessageService.class);
        // Concurrent sends go out independently; the other path queues behind earlier serial
        // sends.
        return isConcurrent ? caseContainer.sendConcurrently(message) : caseContainer.sendSerially(message);
    }

    public static String getCurrentUserId() {
        String imAccount = SessionPrefs.getImAccount();
        if (!TextUtils.isEmpty(imAccount)) {
            return imAccount;
        }
        // "-1" is used when no account is stored or it is empty.
        return "-1";
    }

    public static void setSender(InputCallback sender) {
        RequestUtils.sender = sender;
    }

    public static void sendMessageAsync(final ChatMessage message) {
        TaskRunner.post(new Runnable() {
            @Override
            public final void run() {
                // Sender is checked when the task runs, not when posted. If it was cleared in
                // between, the message is dropped without notice.
                if (sender != null) {
                    sender.sendMessage(message, false);
                }
            }
        });
    }

    public static boolean isSenderReady() {
        return (sender != null) && sender.allowSend(false);
    }
}
