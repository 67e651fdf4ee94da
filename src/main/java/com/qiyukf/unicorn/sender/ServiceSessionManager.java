/*
 * Manages post-session ratings: it creates rating messages, shows or defers the rating dialog,
 * submits scores, and keeps per-session rating and session states in SessionPrefs.
 * startSessionIfNeeded calls sendMessage, which stores a blank rating message and then either
 * opens the dialog for the attached session or parks the message until attach is called for that
 * session. Submissions go through submitEvaluation for a stored message or
 * submitEvaluationBySession otherwise. Both send a command and register a callback keyed by
 * evaluation id, which getCallback hands out once. On success they advance the stored states and
 * tell the session listener to refresh.
 */
package com.qiyukf.unicorn.sender;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.message.attachment.EvaluationAttachment;
import com.qiyukf.unicorn.message.model.SessionMode;
import com.qiyukf.unicorn.protocol.attachment.ServiceStartAttachment;
import com.qiyukf.unicorn.evaluation.EvaluationDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.service.RequestCallback;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgService;
import im.service.msg.constant.MsgDirection;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;
import im.storage.MessageRecord;
import im.storage.MessageStore;
import lib.core.common.util.ui.ToastUtil;

/**
 * Tracks the attached chat screen and rating dialogs. A rating for a session that is not on screen
 * is parked in pendingEvaluations until that session is attached.
 */
public final class ServiceSessionManager {
    /**
     * Set by attach and cleared by release; sendMessage compares the incoming session with
     * sessionId to decide whether to show the dialog now or park the message.
     */
    private Fragment fragment;
    /**
     * Set only through setDialog; while it is non-null, attach and sendMessage do not open another
     * rating dialog.
     */
    private EvaluationDialog dialog;
    private String sessionId;
    /**
     * Holds at most one rating message per session id; sendMessage keeps the first one parked and
     * skips later ones.
     */
    private Map<String, IMMessage> pendingEvaluations = new HashMap<>();
    /**
     * Keyed by evaluation id, so a second submission with the same id replaces the earlier
     * callback.
     */
    private LongSparseArray<RequestCallback<Void>> callbacks = new LongSparseArray<>();

    private void putCallback(long requestId, RequestCallback<Void> callback) {
        callbacks.put(requestId, callback);
    }

    public final RequestCallback<Void> getCallback(long requestId) {
        // The entry is removed as it is returned, so a second lookup of the same id yields null.
        RequestCallback<Void> callback = callbacks.get(requestId);
        callbacks.remove(requestId);
        return callback;
    }

    public static SessionMode getSessionMode(String sessionId) {
        SessionMode mode = SessionPrefs.getSessionMode(sessionId);
        if (mode == null) {
            // Used when no mode is stored for the session.
            mode = SessionMode.createDefault();
        }
        return mode;
    }

    public final void attach(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
        if (pendingEvaluations.containsKey(sessionId)) {
            // The parked message is removed even when no dialog ends up opening, so it is offered
            // at most once.
            IMMessage evaluationMessage = pendingEvaluations.remove(sessionId);
            if (this.dialog == null) {
                boolean isEvaluation = (evaluationMessage != null) && (evaluationMessage.getAttachment() instanceof EvaluationAttachment);
                if (isEvaluation) {
                    showEvaluationDialog(fragment.getContext(), evaluationMessage);
                }
            }
        }
    }

    public final void release() {
        fragment = null;
        sessionId = null;
    }

    public final void setDialog(EvaluationDialog dialog) {
        this.dialog = dialog;
    }

    public final void submitEvaluation(IMMessage message, int evaluationStar, String evaluationMessage, List<String> selectedLabels, RequestCallback<Void> callback) {
        // The attachment is changed in place, so the same message object later saved by
        // updateMessage already carries the new score, remark and labels.
        EvaluationAttachment evaluation = (EvaluationAttachment) message.getAttachment();
        evaluation.setScore(evaluationStar);
        evaluation.setRemark(evaluationMessage);
        evaluation.setLabels(selectedLabels);

        final String sessionId = message.getSessionId();
        // Read before sending so the callback can check whether the rated message was the
        // session's newest one.
        final IMMessage latestMessage = ServiceLocator.getService(MsgService.class).queryLastMessage(sessionId, ChannelKind.Ysf);
        RequestUtils.sendRequest(evaluation, sessionId, true);
        putCallback(evaluation.getEvaluationId(), new RequestCallback<Void>() {
            @Override
            public final void onFailed(int type) {
                super.onFailed(type);
            }

            @Override
            public final void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    ServiceLocator.getService(MsgService.class).updateMessage(message, true);
                    long storedEvaluationId = SessionPrefs.getEvaluationId(sessionId);
                    // Only the rating whose id matches the session's stored evaluation id closes
                    // it out: rating state 2, session state -1, and the stored uuid cleared so
                    // submitEvaluationBySession builds a fresh request instead of reusing this
                    // message.
                    if (evaluation.getEvaluationId() == storedEvaluationId) {
                        SessionPrefs.setEvaluationState(sessionId, 2);
                        SessionPrefs.setSessionState(sessionId, -1);
                        SessionPrefs.setEvaluationMessageUuid(sessionId, null);
                    }
                }

                long storedEvaluationId = SessionPrefs.getEvaluationId(sessionId);
                // Checked on both success and failure: the UI refreshes when this is the current
                // rating or the latest message, so a failed resubmission of an older rating
                // further up the history triggers no refresh.
                boolean needUpdateUi = (storedEvaluationId == ((EvaluationAttachment) message.getAttachment()).getEvaluationId()) || message.isSameMessage(latestMessage);

                if (needUpdateUi) {
                    SessionManager.SessionListener sessionListener = UnicornCore.getInstance().getSessionListener();
                    if (sessionListener != null) {
                        sessionListener.onSessionUpdated(sessionId);
                    }
                }

                if (callback != null) {
                    // The caller hears the raw result only after the internal bookkeeping above.
                    callback.onResult(code, result, exception);
                }
            }
        });
    }

    public final void submitEvaluationBySession(String sessionId, int evaluationStar, String evaluationMessage, List<String> selectedLabels, RequestCallback<Void> callback) {
        // A stored rating message is preferred so it is updated in place; without one, a bare
        // request is built from the session's stored mode and evaluation id.
        MessageRecord message = MessageStore.queryByUuid(SessionPrefs.getEvaluationMessageUuid(sessionId));
        if (message != null) {
            submitEvaluation(message, evaluationStar, evaluationMessage, selectedLabels, callback);
            return;
        }
        EvaluationAttachment request = new EvaluationAttachment();
        request.setScore(evaluationStar);
        request.setSessionMode(getSessionMode(sessionId));
        request.setRemark(evaluationMessage);
        request.setPlatform("android");
        request.setEvaluationId(SessionPrefs.getEvaluationId(sessionId));
        request.setLabels(selectedLabels);

        // Sent serially, while submitEvaluation sends concurrently.
        RequestUtils.sendRequest(request, sessionId, false);
        putCallback(request.getEvaluationId(), new RequestCallback<Void>() {
            @Override
            public final void onFailed(int type) {
                super.onFailed(type);
            }

            @Override
            public final void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    // With no stored message to update, a successful rating is saved locally as a
                    // new message.
                    MessageRecord message = MessageBuilder.createMessage(sessionId, ChannelKind.Ysf, request);

                    ServiceLocator.getService(MsgService.class).saveMessageToLocal(message, true);
                    long storedEvaluationId = SessionPrefs.getEvaluationId(sessionId);
                    // Same id check as submitEvaluation, but there is no stored uuid here to
                    // clear.
                    if (request.getEvaluationId() == storedEvaluationId) {
                        SessionPrefs.setEvaluationState(sessionId, 2);
                        SessionPrefs.setSessionState(sessionId, -1);
                    }
                }

                // Unlike submitEvaluation, the listener is notified on every result.
                SessionManager.SessionListener sessionListener = UnicornCore.getInstance().getSessionListener();
                if (sessionListener != null) {
                    sessionListener.onSessionUpdated(sessionId);
                }

                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }

    public final void sendMessage(long time, String sessionId, long evaluationId, boolean needShowRating) {
        // Builds a rating message with score -1 and no remark or labels at the given time, and
        // records its uuid so submitEvaluationBySession can find it later.
        EvaluationAttachment evaluation = new EvaluationAttachment();
        evaluation.setScore(-1);
        evaluation.setSessionMode(getSessionMode(sessionId));
        evaluation.setPlatform("android");
        evaluation.setEvaluationId(evaluationId);
        MessageRecord evaluationMessage = MessageBuilder.createMessageWithTime(sessionId, ChannelKind.Ysf, null, evaluation, time);

        MessageStore.insertMessage(evaluationMessage);
        SessionPrefs.setEvaluationMessageUuid(sessionId, evaluationMessage.getUuid());
        // The message is stored and its uuid recorded even when no prompt is wanted.
        if (!needShowRating) {
            return;
        }

        // When the rated session is the attached one, the dialog opens at once unless one is
        // already set; otherwise the message waits in pendingEvaluations for attach.
        boolean needShow = evaluationMessage.getSessionId().equals(this.sessionId);
        if (needShow) {
            if (dialog == null) {
                showEvaluationDialog(fragment.getContext(), evaluationMessage);
            }
        } else if (!pendingEvaluations.containsKey(evaluationMessage.getSessionId())) {
            pendingEvaluations.put(evaluationMessage.getSessionId(), evaluationMessage);
        }
    }

    public static void updateSessionState(IMMessage message) {
        String sessionId = message.getSessionId();
        int sessionState = SessionPrefs.getSessionState(sessionId);
        // States -1 and 4 are never advanced.
        boolean needUpdate = (sessionState != -1) && (sessionState != 4);
        if (needUpdate) {
            MsgDirection direction = message.getDirection();

            // Parity decides the step: an outgoing message advances an even state and an incoming
            // one advances an odd state. For example, 0 goes to 1 on an outgoing message, then to
            // 2 on an incoming one, then 3, then 4, where updates stop; a second outgoing message
            // at 1 changes nothing.
            if (direction == MsgDirection.Out && sessionState % 2 == 0 || direction == MsgDirection.In && sessionState % 2 == 1) {
                SessionPrefs.setSessionState(sessionId, sessionState + 1);
            }
        }
    }

    public final void showEvaluationDialog(final Context context, final IMMessage message) {
        final EvaluationDialog dialog = new EvaluationDialog(context, (EvaluationAttachment) message.getAttachment());
        // Touches outside the dialog don't dismiss it, so the rating is closed only by the
        // dialog's own controls or on success.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSubmitListener(new EvaluationDialog.SubmitListener() {
            @Override
            public final void onSubmit(int evaluationStar, List<String> selectedLabels, String evaluationMessage) {
                // Submit is disabled while the request is in flight, which blocks double
                // submission until a failure re-enables it.
                dialog.setSubmitEnabled(false);
                dialog.setSubmitting(true);
                submitEvaluation(message, evaluationStar, evaluationMessage, selectedLabels, new RequestCallback<Void>() {
                    @Override
                    public final void onResult(int code, Void result, Throwable exception) {
                        if (code == 200) {
                            dialog.cancel();
                        } else if (dialog.isShowing()) {
                            dialog.setSubmitEnabled(true);
                            dialog.setSubmitting(false);
                            ToastUtil.showToast(context.getString(R.string.ysf_network_error));
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public final void startSessionIfNeeded(String sessionId, ServiceStartAttachment params) {
        int sessionState = SessionPrefs.getEvaluationState(sessionId);
        // Only evaluation state 1 triggers creating a rating message; the evaluation id and
        // whether to show the prompt come from the start attachment.
        if (sessionState == 1) {
            sendMessage(System.currentTimeMillis(), sessionId, params.getEvaluationId(), params.isShowEvaluation());
        }
    }

    public final void dismissDialog() {
        // Only the dialog registered through setDialog is cancelled; one opened by
        // showEvaluationDialog without setDialog stays open.
        boolean needDismiss = dialog != null && dialog.isShowing();
        if (needDismiss) {
            dialog.cancel();
        }
    }
}
