/*
 * Tracks customer-service sessions per session id: open sessions, queue entries, rate configs,
 * staff summaries and history timestamps, all kept in maps on one manager. The constructor
 * registers the custom attachment parser, a command observer, a message-update observer, an
 * incoming-message observer and the view holder for each attachment type. Command notifications on
 * the Ysf channel drive the state: command 2 opens a session (code 200) or queues it (code 203),
 * command 15 refreshes the queue entry, and command 6 ends the session. tryStartSession and
 * doStartSession decide whether to start and then go through a presenter or through
 * sendSessionRequest. sendSessionRequest posts a timeout task that injects a 408 response if no
 * answer comes. Retries, timeouts and queue pings all run on one handler bound to the context's
 * main looper.
 */
package com.qiyukf.unicorn.sender;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.nim.uikit.session.viewholder.ViewHolderRegistry;
import com.qiyukf.nim.uikit.session.viewholder.NotificationViewHolder;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.analytics.Analytics;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.config.ServiceInfo;
import com.qiyukf.unicorn.session.message.MessageStatus;
import com.qiyukf.unicorn.core.msg.MessageType;
import com.qiyukf.unicorn.session.message.SessionState;
import com.qiyukf.unicorn.message.attachment.EvaluationAttachment;
import com.qiyukf.unicorn.message.attachment.ProductAttachment;
import com.qiyukf.unicorn.session.callback.Presenter;
import com.qiyukf.unicorn.session.callback.listener.ValueListener;
import com.qiyukf.unicorn.core.plugin.model.SessionParams;
import com.qiyukf.unicorn.session.callback.value.ValueReceiver;
import com.qiyukf.unicorn.plugin.ServiceFactory;
import com.qiyukf.unicorn.model.QueueInfo;
import com.qiyukf.unicorn.model.QueueState;
import com.qiyukf.unicorn.model.SessionConfig;
import com.qiyukf.unicorn.model.SessionInfo;
import com.qiyukf.unicorn.model.SessionRegistry;
import com.qiyukf.unicorn.model.StaffManager;
import com.qiyukf.unicorn.model.StaffSettings;
import com.qiyukf.unicorn.model.ZoomConfig;
import com.qiyukf.unicorn.store.EvaluationStore;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.MessageFactory;
import com.qiyukf.unicorn.message.AccessTokenAttachment;
import com.qiyukf.unicorn.message.AuditAttachment;
import com.qiyukf.unicorn.message.ConfigAttachment;
import com.qiyukf.unicorn.message.ContentAttachment;
import com.qiyukf.unicorn.message.EvaluateAttachment;
import com.qiyukf.unicorn.protocol.attachment.EvaluateErrorAttachment;
import com.qiyukf.unicorn.protocol.attachment.HintAttachment;
import com.qiyukf.unicorn.protocol.attachment.HistoryAttachment;
import com.qiyukf.unicorn.protocol.attachment.ListAttachment;
import com.qiyukf.unicorn.protocol.attachment.NotifyAttachment;
import com.qiyukf.unicorn.protocol.attachment.QueueUpdateAttachment;
import com.qiyukf.unicorn.message.RobotAnswerAttachment;
import com.qiyukf.unicorn.message.RobotEntryAttachment;
import com.qiyukf.unicorn.message.SendingRateAttachment;
import com.qiyukf.unicorn.protocol.attachment.ServiceStartAttachment;
import com.qiyukf.unicorn.message.SessionMessageAttachment;
import com.qiyukf.unicorn.protocol.attachment.SessionResponseAttachment;
import com.qiyukf.unicorn.message.SplitMessageAttachment;
import com.qiyukf.unicorn.message.ActionListElement;
import com.qiyukf.unicorn.message.ActiveCardElement;
import com.qiyukf.unicorn.message.BotFormElement;
import com.qiyukf.unicorn.message.CardLayoutElement;
import com.qiyukf.unicorn.message.DetailViewElement;
import com.qiyukf.unicorn.message.ErrorMsgElement;
import com.qiyukf.unicorn.model.bot.element.LogisticElement;
import com.qiyukf.unicorn.message.MixReplyElement;
import com.qiyukf.unicorn.message.OrderDetailElement;
import com.qiyukf.unicorn.model.bot.element.OrderListElement;
import com.qiyukf.unicorn.message.OrderStatusElement;
import com.qiyukf.unicorn.message.RefundDetailElement;
import com.qiyukf.unicorn.message.StaticUnionElement;
import com.qiyukf.unicorn.model.bot.request.FormRequest;
import com.qiyukf.unicorn.model.bot.request.MixReplyRequest;
import com.qiyukf.unicorn.model.bot.request.ActionRequest;
import com.qiyukf.unicorn.protocol.request.ExpressMessage;
import com.qiyukf.unicorn.protocol.request.OrderInfoMessage;
import com.qiyukf.unicorn.protocol.request.PingMessage;
import com.qiyukf.unicorn.protocol.request.StartSessionMessage;
import com.qiyukf.unicorn.protocol.request.TextMessage;
import com.qiyukf.unicorn.message.BotInfo;
import com.qiyukf.unicorn.robot.RobotManager;
import com.qiyukf.unicorn.template.product.GoodsTemplate;
import com.qiyukf.unicorn.token.AccessTokenHandler;
import com.qiyukf.unicorn.viewholder.bot.ActionListHolder;
import com.qiyukf.unicorn.viewholder.bot.ActivityHolder;
import com.qiyukf.unicorn.ui.holder.BotFormHolder;
import com.qiyukf.unicorn.viewholder.bot.BotListHolder;
import com.qiyukf.unicorn.viewholder.bot.CardDetailHolder;
import com.qiyukf.unicorn.ui.holder.ExpressViewHolder;
import com.qiyukf.unicorn.viewholder.bot.FormRequestHolder;
import com.qiyukf.unicorn.viewholder.bot.GoodsHolder;
import com.qiyukf.unicorn.ui.holder.HintViewHolder;
import com.qiyukf.unicorn.ui.holder.ListViewHolder;
import com.qiyukf.unicorn.viewholder.bot.LogisticHolder;
import com.qiyukf.unicorn.viewholder.bot.MixHolder;
import com.qiyukf.unicorn.viewholder.bot.MixReplyHolder;
import com.qiyukf.unicorn.viewholder.bot.OrderDetailHolder;
import com.qiyukf.unicorn.ui.holder.OrderInfoViewHolder;
import com.qiyukf.unicorn.viewholder.bot.OrderListHolder;
import com.qiyukf.unicorn.viewholder.bot.OrderStatusHolder;
import com.qiyukf.unicorn.ui.holder.ProductViewHolder;
import com.qiyukf.unicorn.viewholder.bot.RefundHolder;
import com.qiyukf.unicorn.viewholder.bot.RichTextHolder;
import com.qiyukf.unicorn.ui.holder.RobotAnswerViewHolder;
import com.qiyukf.unicorn.ui.holder.RobotEntryViewHolder;
import com.qiyukf.unicorn.ui.holder.TextViewHolder;

import base.sdk.common.util.JsonHelper;
import base.util.system.NetworkUtil;
import lib.core.common.util.ui.ToastUtil;
import im.SdkEnv;
import im.notify.NotificationCenter;
import im.service.Observer;
import im.service.RequestCallback;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgService;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.ChannelKind;
import im.service.msg.constant.MsgDirection;
import im.service.msg.model.CommandNotification;
import im.service.msg.model.IMMessage;
import im.service.msg.model.QueryDirection;
import im.storage.MessageRecord;
import im.storage.MessageStore;
import im.storage.RecentContactRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SessionManager {
    /**
     * Consult parameters from setConfig, read when building start requests and for the title and
     * tag checks; while it is null, doStartSession never starts anything.
     */
    private ConsultSession config;
    private SessionListener listener;
    private Context context;
    /**
     * While true, releaseIfIdle never drops the session mode back to 0.
     */
    private boolean keepAlive;
    /**
     * Open sessions by session id. An entry is created only by a 200 response and removed by any
     * other response, by a new start request, by session end, by a robot entry or by reset;
     * getSessions hands out this same map.
     */
    private Map<String, SessionInfo> sessions = new HashMap<>();
    /**
     * Timeout task of the outstanding start request for each session id; the entry's presence is
     * the "request in flight" flag read by hasPendingTask and doStartSession.
     */
    private Map<String, Runnable> pendingTasks = new HashMap<>();
    /**
     * Set on every doStartSession call; while true, each command-2 response is also forwarded to
     * valueListener, when one is set.
     */
    private boolean fromRetry = false;
    /**
     * Receives command-2 result codes while fromRetry is set; each non-retry start resets it to
     * null.
     */
    private ValueListener valueListener = null;
    /**
     * Queue entries by session id, created by a 203 response; each entry owns the ping runnable
     * that schedulePing reuses.
     */
    private Map<String, QueueState> queueStates = new HashMap<>();
    private Map<String, ServiceInfo> evaluations = new HashMap<>();
    private Map<String, List<BotInfo>> suggestions = new HashMap<>();
    private Map<String, ZoomConfig> zoomConfigs = new HashMap<>();
    /**
     * Rate configs keyed by the numeric id carried in command 23; findZoomConfig reaches them
     * through sessionIds.
     */
    private LongSparseArray<ZoomConfig> zoomConfigsByKey = new LongSparseArray<>();
    /**
     * Maps a session id to the numeric id from command 23; getSessionNumber returns -100 when
     * there is no entry.
     */
    private Map<String, Long> sessionIds = new HashMap<>();
    /**
     * Staff settings stored on a 200 response; getSummary returns them only while an open session
     * has a nonzero id.
     */
    private Map<String, StaffSettings> summaries = new HashMap<>();
    /**
     * Event time of the last history fetch for each session; it bounds the window of the next
     * fetch.
     */
    private Map<String, Long> lastTimes = new HashMap<>();
    /**
     * Last start snapshot for each session; when an identical snapshot comes again, doStartSession
     * starts only under the narrower conditions.
     */
    private Map<String, SessionConfig> lastParams = new HashMap<>();
    /**
     * Routes each command notification by command id; notifications from another channel, or
     * without a command, are ignored.
     */
    private Observer<CommandNotification> sessionEvents = new Observer<CommandNotification>() {
        @Override
        public final void onEvent(CommandNotification notification) {
            if (notification.getChannelKind() != ChannelKind.Ysf) {
                return;
            }
            CommandMessage cmdMsg = notification.getCommand();
            if (cmdMsg == null) {
                return;
            }
            // Notification time, reused as the evaluation time, the upper bound for history
            // marking and the report time.
            long beginTime = notification.getTime();
            String sessionId = notification.getSessionId();

            switch (cmdMsg.getCommandId()) {
                // Session start response: code 200 is applied at once, and any other code reaches
                // handleSessionResponse one second later through RetryRunnable.
                case 2: {
                    SessionResponseAttachment response = (SessionResponseAttachment) cmdMsg;
                    // Forwarded only when a valueListener is set.
                    if (fromRetry && valueListener != null) {
                        ValueReceiver methodReceiver = new ValueReceiver();
                        methodReceiver.onValueChanged(response.getCode());
                        valueListener.onValueReceived(methodReceiver);
                    }
                    if (response.getCode() == 200) {
                        handleSessionResponse(sessionId, response);
                        return;
                    }
                    // delay retry by 1s
                    handler.postDelayed(new RetryRunnable(SessionManager.this, sessionId, response), 1000L);
                    break;
                }
                case 6: {
                    // Session end: drops every per-session entry except the queue entry.
                    // zoomConfigsByKey is keyed by the request id here.
                    EvaluateAttachment endMsg = (EvaluateAttachment) cmdMsg;
                    sessions.remove(sessionId);
                    zoomConfigsByKey.remove(endMsg.getSessionId());
                    sessionIds.remove(sessionId);
                    summaries.remove(sessionId);
                    suggestions.remove(sessionId);
                    lastTimes.remove(sessionId);
                    // The end time is stored under the numeric id in string form, not under the
                    // session id.
                    SessionPrefs.saveEndTime(String.valueOf(endMsg.getSessionId()), System.currentTimeMillis());
                    // sessions no longer holds this id, so the session mode drops to 0 unless
                    // keepAlive is on or another open session or queue entry remains.
                    releaseIfIdle();
                    zoomConfigs.remove(sessionId);
                    // Close reason 2 stores the end notice itself as a local message.
                    if (endMsg.getCloseReason() == 2) {
                        MessageStore.insertMessage(MessageBuilder.createCustomMessage(sessionId, ChannelKind.Ysf, endMsg));
                    }
                    // An evaluate flag of 1 asks the evaluator to send the evaluation message,
                    // passing the end time and the auto-popup choice.
                    if (endMsg.getEvaluate() == 1) {
                        evaluator.sendMessage(beginTime, sessionId, endMsg.getSessionId(), endMsg.isEvaluationAutoPopup());
                    }
                    UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.NONE);
                    return;
                }
                case 9: {
                    // History marker: unread messages older than the notification time are marked
                    // read (see fetchHistory).
                    HistoryAttachment historyAnswer = (HistoryAttachment) cmdMsg;
                    fetchHistory(sessionId, beginTime, historyAnswer);
                    return;
                }
                case 15: {
                    QueueUpdateAttachment updateAttachment = (QueueUpdateAttachment) cmdMsg;
                    // Code 200 refreshes the existing queue entry and restarts its ping 10 seconds
                    // out; if there is no queue entry, the update is dropped.
                    if (updateAttachment.getCode() == 200) {
                        QueueState queueState = queueStates.get(sessionId);
                        if (queueState != null) {
                            queueState.queueSize = updateAttachment.getQueueSize();
                            queueState.rank = updateAttachment.getRank();
                            queueState.estimateTime = updateAttachment.getEstimateTime();
                            queueState.queueId = updateAttachment.getQueueId();
                            schedulePing(sessionId, 10000L);
                        }
                        return;
                    }
                    // Code 302 removes the queue entry and resets the state to NONE; any other
                    // non-200 code, 301 included, only removes the entry and its ping.
                    if (updateAttachment.getCode() != 301 && updateAttachment.getCode() == 302) {
                        removeQueue(sessionId);
                        UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.NONE);
                        return;
                    }
                    removeQueue(sessionId);
                    return;
                }
                case 23: {
                    // Records the numeric id and its rate config. A switch flag of 1 means
                    // enabled, so flag 1 with rate 5 stores an enabled config with rate 5 under
                    // that id.
                    SendingRateAttachment sendingRateAnswer = (SendingRateAttachment) cmdMsg;
                    sessionIds.put(sessionId, sendingRateAnswer.getSessionId());
                    ZoomConfig zoomConfig = new ZoomConfig(sendingRateAnswer.getSwitchFlag() == 1, sendingRateAnswer.getSendingRate());
                    zoomConfigsByKey.put(sendingRateAnswer.getSessionId(), zoomConfig);
                    return;
                }
                case 42: {
                    AuditAttachment auditAnswer = (AuditAttachment) cmdMsg;
                    // Audit result: the trash words and the audit result are written into the
                    // stored message's extension, and the change is persisted.
                    if (auditAnswer != null && auditAnswer.hasSessionAndMsgId()) {
                        MessageRecord auditRecord = MessageStore.queryByUuid(auditAnswer.getMsgId());
                        if (auditRecord != null) {
                            JSONObject attachJson = auditRecord.getExtension();
                            // A message without an extension gets a fresh object, so the audit
                            // fields can still be saved.
                            if (attachJson == null) {
                                attachJson = new JSONObject();
                            }
                            JsonHelper.put(attachJson, "trashWords", auditAnswer.getTrashWords());
                            JsonHelper.putInt(attachJson, "auditResult", auditAnswer.getAuditResult());
                            auditRecord.setExtension(attachJson.toString());
                            ServiceLocator.getService(MsgService.class).updateMessage(auditRecord, true);

                            RecentContactRecord auditSessionMsg = MessageStore.queryRecentContact(auditRecord.getSessionId(), auditRecord.getChannelKind());
                            // The recent-contact preview is rewritten only when the audited
                            // message is that contact's latest message.
                            if (auditSessionMsg != null && TextUtils.equals(auditSessionMsg.getRecentMessageId(), auditRecord.getUuid())) {
                                ContentAttachment newAttachment = new ContentAttachment();
                                // For the preview, images get a fixed placeholder text, list
                                // attachments get their JSON form marked as type one, and every
                                // other message keeps its plain content.
                                if (auditRecord.getMsgType() == MessageType.image) {
                                    newAttachment.setContent("[图片]");
                                } else if (auditRecord.getAttachment() instanceof ListAttachment) {
                                    ListAttachment listAttachment = (ListAttachment) auditRecord.getAttachment();
                                    newAttachment.setContent(listAttachment.toJson(false));
                                    newAttachment.setTypeOne();
                                } else {
                                    newAttachment.setContent(auditRecord.getContent());
                                }
                                newAttachment.setTrashWords(auditAnswer.getTrashWords());
                                newAttachment.setAuditResult(auditAnswer.getAuditResult());
                                // The preview becomes a custom-type entry whose content is the
                                // audit attachment JSON, with status fail, and the change is saved
                                // and broadcast.
                                auditSessionMsg.setMsgType(MessageType.custom.getCode());
                                auditSessionMsg.setContent(newAttachment.toJson(false));
                                auditSessionMsg.setMsgStatus(MessageStatus.fail);
                                MessageStore.saveRecentContact(auditSessionMsg);
                                NotificationCenter.notifyRecentContact(auditSessionMsg);
                            }
                        }
                    }
                    return;
                }
                case 50: {
                    ServiceStartAttachment evalInvite = (ServiceStartAttachment) cmdMsg;
                    // The evaluator decides from the invite whether a session has to be started.
                    evaluator.startSessionIfNeeded(sessionId, evalInvite);
                    return;
                }
                case 55: {
                    EvaluateErrorAttachment errMsg = (EvaluateErrorAttachment) cmdMsg;
                    // Codes 411 and 413 are reported to the waiting evaluation callback as success
                    // 200; any other code is reported as a failure with that code. Without an
                    // evaluator, nothing is reported.
                    if (evaluator != null && (errMsg.getCode() == 411 || errMsg.getCode() == 413)) {
                        RequestCallback<Void> evalCb = evaluator.getCallback(errMsg.getSessionId());
                        if (evalCb != null) {
                            evalCb.onResult(200, null, null);
                        }
                    } else if (evaluator != null) {
                        RequestCallback<Void> evalCb = evaluator.getCallback(errMsg.getSessionId());
                        if (evalCb != null) {
                            evalCb.onFailed(errMsg.getCode());
                        }
                    }

                    // Only 412 and 414 also show a toast; other codes stay silent.
                    switch (errMsg.getCode()) {
                        case 412:
                            ToastUtil.showToast(R.string.ysf_evaluation_timeout);
                            break;
                        case 414:
                            ToastUtil.showToast(R.string.ysf_evaluation_error);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 57: {
                    ConfigAttachment configMsg = (ConfigAttachment) cmdMsg;
                    ZoomConfig zoomInfo = new ZoomConfig(configMsg.isSwitchOn(), configMsg.getSendingRate());
                    // Read back by getZoomConfig, which falls back to ZoomConfig.DEFAULT when
                    // nothing is stored.
                    zoomConfigs.put(sessionId, zoomInfo);
                    return;
                }
                case 70: {
                    SessionMessageAttachment transMsg = (SessionMessageAttachment) cmdMsg;
                    // The transfer notice is saved as a local message, and the end time is
                    // recorded under the notice's numeric id.
                    MessageRecord transInfo = MessageBuilder.createCustomMessage(sessionId, ChannelKind.Ysf, transMsg);
                    ServiceLocator.getService(MsgService.class).saveMessageToLocal(transInfo, true);
                    SessionPrefs.saveEndTime(String.valueOf(transMsg.getSessionId()), System.currentTimeMillis());
                    return;
                }
                case 90: {
                    RobotEntryAttachment robotEntryMsg = (RobotEntryAttachment) cmdMsg;
                    // A robot entry answers the start request, so its timeout task is removed and
                    // cancelled, just as handleSessionResponse does.
                    Runnable runnable = pendingTasks.remove(sessionId);
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }

                    String staffName = UnicornCore.getContext().getString(R.string.ysf_staff_name_group);
                    // The staff-group name and the entry's icon are registered under the group
                    // key, and the entry's staff info is cached.
                    nameCache.register(SessionRegistry.staffGroupKey(sessionId), staffName, robotEntryMsg.getIconUrl());
                    avatarCache.addStaff(robotEntryMsg.getStaffInfo());

                    // If the latest stored message is already a robot entry, it is updated in
                    // place; otherwise a new message with the group key as sender nick is saved.
                    IMMessage sessionMessage = findSessionMessage(sessionId);
                    if (sessionMessage != null) {
                        sessionMessage.setAttachment(robotEntryMsg);
                        ServiceLocator.getService(MsgService.class).updateMessageStatus(sessionMessage, true);
                    } else {
                        sessionMessage = MessageBuilder.createCustomMessage(sessionId, ChannelKind.Ysf, robotEntryMsg);
                        sessionMessage.setFromNick(SessionRegistry.staffGroupKey(sessionId));
                        ServiceLocator.getService(MsgService.class).saveMessageToLocal(sessionMessage, true);
                    }
                    // A robot entry leaves no open session, and the state goes back to NONE.
                    sessions.remove(sessionId);
                    UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.NONE);
                    return;
                }
                case 163:
                    Analytics.track();
                    return;
                case 405: {
                    SplitMessageAttachment reportMsg = (SplitMessageAttachment) cmdMsg;
                    ReportManager.Holder.tracker.report(beginTime, sessionId, reportMsg);
                    return;
                }
                case 502:
                    UnicornCore.getSessionStateManager().handleNotify((NotifyAttachment) cmdMsg);
                    return;
                case 701:
                    AccessTokenHandler.handle((AccessTokenAttachment) cmdMsg);
                    return;
                default:
                    break;
            }
        }
    };

    /**
     * On each update of a Ysf message, the evaluator recomputes the session state from that
     * message.
     */
    private Observer<IMMessage> pushListener = new Observer<IMMessage>() {
        @Override
        public final void onEvent(IMMessage message) {
            if (message.getChannelKind() == ChannelKind.Ysf) {
                ServiceSessionManager.updateSessionState(message);
            }
        }
    };

    /**
     * Handles a batch of incoming messages. Only the first message's channel is checked, so the
     * whole batch is either processed or skipped on that one test.
     */
    private Observer<List<IMMessage>> batchListener = new Observer<List<IMMessage>>() {
        @Override
        public final void onEvent(List<IMMessage> messages) {
            if (messages.get(0).getChannelKind() != ChannelKind.Ysf) {
                return;
            }
            for (IMMessage message : messages) {
                // Session response messages refresh the name cache, the last stored title and the
                // staff avatars.
                if (message.getAttachment() instanceof SessionResponseAttachment) {
                    SessionResponseAttachment response = (SessionResponseAttachment) message.getAttachment();
                    nameCache.register(response.getTitle(), response.getSubtitle(), response.getTag());
                    SessionPrefs.setLastTitle(response.getTitle());
                    avatarCache.addStaff(response.getStaff());
                    // For status 0 with a configured title and tag, the config title is registered
                    // with its tag and a subtitle taken from the source when one is set.
                    if (response.getStatus() == 0) {
                        ConsultSession consult = config;
                        if (consult != null && !TextUtils.isEmpty(consult.title) && !TextUtils.isEmpty(config.tag)) {
                            // the consult source overrides the subtitle, cut to 40 characters
                            nameCache.register(consult.title, TextUtils.isEmpty(consult.source) ? response.getSubtitle() : config.source.length() > 40 ? config.source.substring(0, 40) : config.source, config.tag);
                        }
                    }
                }

                // Every message goes to the dispatcher, whatever its attachment.
                messageDispatcher.dispatch(message);
                int sessionKind = RequestUtils.getSessionType(message);
                // Incoming messages other than robot entries are saved back. Unless the session
                // type is 2, they first get a sender nick.
                if (message.getDirection() == MsgDirection.In && !(message.getAttachment() instanceof RobotEntryAttachment)) {
                    SessionInfo session = sessions.get(message.getSessionId());
                    if (sessionKind != 2) {
                        // The nick comes from the open session's title, falls back to the last
                        // stored title, and finally to the session's robot key if both are empty.
                        String title = session == null ? SessionPrefs.getLastTitle() : session.title;
                        if (TextUtils.isEmpty(title)) {
                            title = SessionRegistry.robotKey(message.getSessionId());
                        }

                        message.setFromNick(title);
                    }

                    ServiceLocator.getService(MsgService.class).updateMessage(message, false);
                }

                if (message.getAttachment() instanceof RobotAnswerAttachment) {
                    // Robot answers are tagged with the open session's numeric id, or with the
                    // queue id when no session is open. For example, with no session and no queue
                    // entry both values are 0, and the message is left untouched.
                    long ts = getOpenSessionId(message.getSessionId());
                    if (ts <= 0L) {
                        ts = getQueueId(message.getSessionId());
                    }

                    if (ts > 0L) {
                        ((RobotAnswerAttachment) message.getAttachment()).setSessionId(ts);
                        ServiceLocator.getService(MsgService.class).updateMessageStatus(message, false);
                    }
                }
            }

            // The session state is recomputed once per batch, from its first message.
            ServiceSessionManager.updateSessionState(messages.get(0));
        }
    };
    /**
     * Main-looper handler for retries, start timeouts and queue pings; reset cancels everything
     * posted on it.
     */
    private Handler handler;
    private MessageFactory messageSender;
    private SessionRegistry nameCache;
    private StaffManager avatarCache;
    private ServiceSessionManager evaluator;
    private MessageDispatcher messageDispatcher;

    /**
     * Each manager registers its observers and parsers once, here. If a sender presenter factory
     * is configured, a presenter of type 2 is created and then discarded.
     */
    public SessionManager(Context ctx) {
        handler = new Handler(ctx.getMainLooper());
        messageSender = MessageFactory.getInstance();
        sessions = new HashMap<>();
        nameCache = new SessionRegistry();
        avatarCache = new StaffManager();
        evaluator = new ServiceSessionManager();
        messageDispatcher = new MessageDispatcher(avatarCache, nameCache);

        ServiceLocator.getService(MsgService.class).registerAttachmentParser(MessageType.custom, this.messageSender);
        ServiceLocator.getService(MsgServiceObserver.class).observeCommands(this.sessionEvents, true);
        if (UnicornCore.getConfig().sender != null && UnicornCore.getConfig().sender.presenterFactory != null) {
            UnicornCore.getConfig().sender.presenterFactory.createPresenter(2);
        }

        ServiceLocator.getService(MsgServiceObserver.class).observeMessageUpdates(this.pushListener, true);
        ServiceLocator.getService(MsgServiceObserver.class).observeIncomingMessages(this.batchListener, true);

        ViewHolderRegistry.register(SessionResponseAttachment.class, NotificationViewHolder.class);
        ViewHolderRegistry.register(ExpressMessage.class, ExpressViewHolder.class);
        ViewHolderRegistry.register(OrderInfoMessage.class, OrderInfoViewHolder.class);
        ViewHolderRegistry.register(RobotAnswerAttachment.class, RobotAnswerViewHolder.class);
        ViewHolderRegistry.register(RobotEntryAttachment.class, RobotEntryViewHolder.class);
        ViewHolderRegistry.register(TextMessage.class, TextViewHolder.class);
        ViewHolderRegistry.register(ProductAttachment.class, ProductViewHolder.class);
        ViewHolderRegistry.register(ListAttachment.class, ListViewHolder.class);
        ViewHolderRegistry.register(SessionMessageAttachment.class, NotificationViewHolder.class);
        ViewHolderRegistry.register(EvaluateAttachment.class, NotificationViewHolder.class);
        ViewHolderRegistry.register(EvaluationAttachment.class, NotificationViewHolder.class);
        ViewHolderRegistry.register(HintAttachment.class, HintViewHolder.class);
        ViewHolderRegistry.register(ActionListElement.class, ActionListHolder.class);
        ViewHolderRegistry.register(ActiveCardElement.class, ActivityHolder.class);
        ViewHolderRegistry.register(LogisticElement.class, LogisticHolder.class);
        ViewHolderRegistry.register(OrderDetailElement.class, OrderDetailHolder.class);
        ViewHolderRegistry.register(OrderListElement.class, OrderListHolder.class);
        ViewHolderRegistry.register(RefundDetailElement.class, RefundHolder.class);
        ViewHolderRegistry.register(OrderStatusElement.class, OrderStatusHolder.class);
        ViewHolderRegistry.register(ErrorMsgElement.class, RichTextHolder.class);
        ViewHolderRegistry.register(BotFormElement.class, BotFormHolder.class);
        ViewHolderRegistry.register(MixReplyElement.class, MixReplyHolder.class);
        ViewHolderRegistry.register(StaticUnionElement.class, MixHolder.class);
        ViewHolderRegistry.register(CardLayoutElement.class, BotListHolder.class);
        ViewHolderRegistry.register(DetailViewElement.class, CardDetailHolder.class);
        ViewHolderRegistry.register(GoodsTemplate.class, GoodsHolder.class);
        ViewHolderRegistry.register(ActionRequest.class, RichTextHolder.class);
        ViewHolderRegistry.register(FormRequest.class, FormRequestHolder.class);
        ViewHolderRegistry.register(MixReplyRequest.class, RichTextHolder.class);
    }

    /**
     * Returns the latest Ysf message only when it is a robot entry whose attachment reports itself
     * valid; otherwise it returns null.
     */
    public static IMMessage findActiveSession(String accountId) {
        IMMessage sessionMessage = findSessionMessage(accountId);
        if (sessionMessage != null && ((RobotEntryAttachment) sessionMessage.getAttachment()).isValid()) {
            return sessionMessage;
        }
        return null;
    }

    /**
     * The session mode is set to 0 only when keepAlive is off and there are no open sessions and
     * no queue entries.
     */
    private void releaseIfIdle() {
        if (!this.keepAlive && this.sessions.size() == 0 && this.queueStates.size() == 0) {
            ServiceLocator.getService(AuthService.class).setSessionMode(0);
        }
    }

    /**
     * Runs only when the state manager reports no open session for the account. It broadcasts a
     * recent-contact update built from the factory's message or, failing that, from an empty
     * successful tips message.
     */
    private static void insertTipMessage(String accountId) {
        if (!UnicornCore.getSessionStateManager().isSessionOpen(accountId)) {
            MessageRecord message = (MessageRecord) ServiceFactory.create(accountId);
            if (message == null) {
                message = MessageBuilder.createEmptyMessage(accountId, ChannelKind.Ysf, System.currentTimeMillis());
                message.setStatus(MessageStatus.success);
                message.setMsgType(MessageType.tips.getCode());
                message.setContent("");
            }

            NotificationCenter.notifyRecentContact(new RecentContactRecord(message));
        }
    }

    /**
     * A failing store query is swallowed and treated as no message. A message counts only if its
     * attachment is a robot entry.
     */
    private static IMMessage findSessionMessage(String accountId) {
        MessageRecord message = null;
        try {
            message = MessageStore.queryLastMessage(accountId, ChannelKind.Ysf.getValue());
        } catch (Exception e) {
        }
        if (message != null && message.getAttachment() instanceof RobotEntryAttachment) {
            return message;
        }
        return null;
    }

    /**
     * Builds an empty Ysf message at the given time, used as the anchor for store queries.
     */
    private static IMMessage createSessionMessage(long timestamp, String accountId) {
        return MessageBuilder.createEmptyMessage(accountId, ChannelKind.Ysf, timestamp);
    }

    /**
     * Posts the single ping for a queued session after delay milliseconds. The runnable is created
     * once per queue entry and reused, so removing it before posting leaves at most one ping
     * pending. Each successful command-15 update reschedules it.
     */
    private void schedulePing(final String sessionId, long delay) {
        QueueState queueState = queueStates.get(sessionId);
        if (queueState == null) {
            return;
        }

        if (queueState.pingTask == null) {
            queueState.pingTask = new Runnable() {
                @Override
                public final void run() {
                    PingMessage pingMessage = new PingMessage();
                    pingMessage.setStaffId(SessionPrefs.getStaffId());
                    RequestUtils.sendRequest(pingMessage, sessionId, false);
                }
            };
        }

        handler.removeCallbacks(queueState.pingTask);
        handler.postDelayed(queueState.pingTask, delay);
    }

    /**
     * Marks unread messages older than the event time as read. The first call for a session scans
     * the 20 messages before the event time. Later calls scan from the last fetch time to the
     * event time, and an event older than the last fetch is ignored. Example: last fetch 1000 and
     * event 1500 give the window 1000..1500, and lastTimes becomes 1500.
     */
    private void fetchHistory(String sessionId, long eventTime, HistoryAttachment attachment) {
        Log.i("attachment:", attachment.getDescription());
        // A missing entry becomes 0, which selects the first-fetch branch.
        Long lastTime = this.lastTimes.get(sessionId) == null ? 0L : this.lastTimes.get(sessionId).longValue();

        List<MessageRecord> recentMessages = new ArrayList<>();
        ArrayList<MessageRecord> messages;
        if (lastTime.longValue() == 0L) {
            messages = MessageStore.queryMessagesBefore((MessageRecord) createSessionMessage(eventTime, sessionId), QueryDirection.QUERY_OLD, 20, true);
        } else {
            if (lastTime > eventTime) {
                return;
            }
            messages = MessageStore.queryMessagesBetween((MessageRecord) createSessionMessage(lastTime, sessionId), lastTime, eventTime);
        }
        recentMessages.addAll(messages);

        for (MessageRecord message : recentMessages) {
            // The comparison is strict, so a message stamped exactly at the event time stays
            // unread.
            if (message.getStatus() == MessageStatus.unread && message.getTime() < eventTime) {
                message.setStatus(MessageStatus.read);
                ServiceLocator.getService(MsgService.class).updateMessageStatus(message, true);
            }
        }

        this.lastTimes.put(sessionId, eventTime);
    }

    /**
     * Applies a start response. It cancels the pending timeout and drops any open session first,
     * then branches on the code: 200 opens a session, 203 queues it, and anything else resets the
     * state to NONE. Codes 200, 201 and 205 also clear the queue entry.
     */
    final void handleSessionResponse(String sessionId, SessionResponseAttachment attachment) {
        Runnable timeoutRunnable = this.pendingTasks.remove(sessionId);
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }

        this.sessions.remove(sessionId);
        int code = attachment.getCode();
        // Staff info is cached only for 201 and 203.
        if (code == 201 || code == 203) {
            this.avatarCache.addStaff(attachment.getStaff());
        }

        if (code == 200) {
            ServiceLocator.getService(AuthService.class).setSessionMode(1);
            SessionInfo sessionData = new SessionInfo(attachment.getSessionId());
            sessionData.title = attachment.getTitle();
            sessionData.subtitle = attachment.getSubtitle();
            // getStatus is read only after markStatus has run on the attachment.
            attachment.markStatus();
            sessionData.status = attachment.getStatus();
            sessionData.priority = attachment.getPriority();
            attachment.checkAudit();
            sessionData.createTime = attachment.getCreateTime();
            sessionData.tag = attachment.getTag();
            this.sessions.put(sessionId, sessionData);
            insertTipMessage(sessionId);
            if (UnicornCore.getSessionStateManager() != null) {
                UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.IN_SESSION);
            }

            // A stored numeric id different from the new one means a new session, so the
            // per-session prefs are reset. Example: stored 0 and new 57 trigger the reset; 57
            // arriving again keeps the prefs as they are.
            long storedSessionId = SessionPrefs.getSessionId(sessionId);
            long currentId = sessionData.sessionId;
            if (storedSessionId != currentId) {
                SessionPrefs.setSessionId(sessionId, currentId);
                SessionPrefs.setEvaluationState(sessionId, 1);
                SessionPrefs.setUnreadCount(sessionId, 0);
                // The session flag is 0 for status 1 and 1 for any other status.
                SessionPrefs.setSessionFlag(sessionId, sessionData.status != 1 ? 1 : 0);
                SessionPrefs.setExtra(sessionId, null);
                SessionPrefs.setAccessFlag(sessionId, attachment.getAccessFlag());
            }

            // The robot list is refreshed only when the status is 0.
            if (sessionData.status != 1 && sessionData.status == 0) {
                RobotManager.getInstance().refresh();
            }

            this.summaries.put(sessionId, attachment.getStaffSettings());
            EvaluationStore.putEvaluationConfig(sessionId, attachment.getEvaluationConfig());
        } else if (code == 203) {
            ServiceLocator.getService(AuthService.class).setSessionMode(1);
            // The queue entry gets its first ping 10 seconds out, and the state becomes IN_QUEUE
            // with session mode 1.
            QueueState queueInfo = new QueueState(attachment.getSessionId(), attachment.getQueueId(), attachment.getRank(), attachment.getQueueTime(), attachment.getQueueSize(), attachment.getQueueStatus());
            this.queueStates.put(sessionId, queueInfo);
            this.schedulePing(sessionId, 10000L);
            insertTipMessage(sessionId);
            UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.IN_QUEUE);
        } else {
            UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.NONE);
        }

        if (code == 200 || code == 201 || code == 205) {
            this.removeQueue(sessionId);
        }
    }

    /**
     * Sends the start message and arms its timeout. Fields are filled first from config; queueInfo
     * then overrides the create time, update time and score, and sessionParams overrides nearly
     * all fields. The last non-null source therefore wins.
     */
    private void sendSessionRequest(String sessionId, boolean isRobot, QueueInfo queueInfo, SessionParams sessionParams) {
        TimeoutTask timeoutTask = new TimeoutTask(sessionId);
        // A new timeout task replaces any earlier one for the session, and the earlier one is
        // cancelled so only one can fire.
        Runnable previousTask = this.pendingTasks.put(sessionId, timeoutTask);
        if (previousTask != null) {
            handler.removeCallbacks(previousTask);
        }
        // The timeout is 15 seconds with a network and 3 seconds without; when it fires,
        // TimeoutTask publishes a 408 response.
        handler.postDelayed(timeoutTask, NetworkUtil.isAvailable(UnicornCore.getContext()) ? 15000L : 3000L);
        // Any queue entry and its ping are dropped before the new request goes out.
        this.removeQueue(sessionId);
        StartSessionMessage message = new StartSessionMessage();
        message.setPackageName(UnicornCore.getContext().getPackageName());
        message.setStaffFlag(isRobot ? 1 : 0);
        if (this.config != null) {
            message.setAppKey(this.config.appKey);
            message.setUid(this.config.uid);
            message.setToken(this.config.token);
            message.setCreateTime(this.config.createTime);
            message.setUpdateTime(this.config.updateTime);
            message.setExpireTime(this.config.expireTime);
            message.setClosed(this.config.closed ? 1 : 0);
            message.setStatus(this.config.status);
            message.setLastActiveTime(this.config.lastActiveTime);
            // A service info from sessionParams is written back into config, so later starts reuse
            // it.
            if (sessionParams != null && sessionParams.getServiceInfo() != null) {
                this.config.serviceInfo = sessionParams.getServiceInfo();
            }
        }

        message.setPlatform("Android");
        // The OS field joins the device brand and the release version with "$$".
        message.setOsVersion(Build.BRAND + "$$" + Build.VERSION.RELEASE);
        message.setSdkVersion(SdkEnv.getVersionName());
        message.prepareHeader();
        if (queueInfo != null) {
            message.setUpdateTime(queueInfo.getTypeTwoValue());
            message.setCreateTime(queueInfo.getTypeOneValue());
            message.setScore(queueInfo.score);
        }

        if (sessionParams != null) {
            message.setAppKey(sessionParams.getAppKey());
            message.setUid(sessionParams.getUid());
            message.setToken(sessionParams.getToken());
            message.setExpireTime(sessionParams.getExpireTime());
            message.setLastActiveTime(sessionParams.getLastActiveTime());
            message.setScore(sessionParams.getScore());
            message.setClosed(sessionParams.isClosed() ? 1 : 0);
            message.setStatus(sessionParams.getStatus());
            message.setLastActiveTime(sessionParams.getLastActiveTime());
            message.setCreateTime(sessionParams.getCreateTime());
            message.setUpdateTime(sessionParams.getUpdateTime());
        }

        RequestUtils.sendRequest(message, sessionId, false);
        // After sending, the session counts as not open and its state is NONE until a response
        // arrives; the listener is told that a start began.
        this.sessions.remove(sessionId);
        UnicornCore.getSessionStateManager().setSessionState(sessionId, SessionState.NONE);
        SessionListener sessionListener = this.listener;
        if (sessionListener != null) {
            sessionListener.onSessionStart(sessionId, queueInfo);
        }
    }

    public final long getSessionNumber(String sessionId) {
        // -100 marks a session for which no command 23 has arrived.
        if (this.sessionIds.get(sessionId) == null) {
            return -100L;
        }
        return this.sessionIds.get(sessionId).longValue();
    }

    /**
     * Returns the live map, so any change a caller makes alters this manager's state.
     */
    public final Map<String, SessionInfo> getSessions() {
        return this.sessions;
    }

    /**
     * Returns the open session's status, or 0 when there is none, so 0 cannot tell "no session"
     * from "status 0".
     */
    public final int getSessionKind(String sessionId) {
        SessionInfo sessionData = this.sessions.get(sessionId);
        return sessionData == null ? 0 : sessionData.status;
    }

    public final long getQueueId(String sessionId) {
        QueueState queueState = this.queueStates.get(sessionId);
        return queueState == null ? 0L : queueState.id;
    }

    /**
     * Clears open sessions and queue entries and cancels every handler callback, including
     * timeouts, retries and pings. pendingTasks and the other maps keep their entries.
     */
    public final void reset() {
        this.sessions.clear();
        this.handler.removeCallbacksAndMessages(null);
        this.queueStates.clear();
    }

    public final SessionListener getListener() {
        return this.listener;
    }

    public final boolean hasPendingTask(String sessionId) {
        // An entry stays until a session response, a robot entry or the timeout removes it.
        return this.pendingTasks.containsKey(sessionId);
    }

    /**
     * An open session takes precedence over a queue entry for the same id.
     */
    public final SessionState getSessionStatus(String sessionId) {
        if (this.sessions.containsKey(sessionId)) {
            return SessionState.IN_SESSION;
        } else {
            return this.queueStates.containsKey(sessionId) ? SessionState.IN_QUEUE : SessionState.NONE;
        }
    }

    public final boolean hasValidConfig() {
        // The same title-and-tag test that batchListener applies before overriding the name entry.
        return this.config != null && !TextUtils.isEmpty(this.config.title) && !TextUtils.isEmpty(this.config.tag);
    }

    public final ZoomConfig getZoomConfig(String sessionId) {
        ZoomConfig zoomConfig = this.zoomConfigs.get(sessionId);
        return zoomConfig == null ? ZoomConfig.DEFAULT : zoomConfig;
    }

    /**
     * Returns null until command 23 has supplied a numeric id for the session.
     */
    public final ZoomConfig findZoomConfig(String sessionId) {
        Long sessionKey = this.sessionIds.get(sessionId);
        return sessionKey == null
                ? null
                : this.zoomConfigsByKey.get(sessionKey.longValue());
    }

    public final StaffSettings getSummary(String sessionId) {
        // Returns null when no session is open or the open session's numeric id is 0.
        long ts = getOpenSessionId(sessionId);
        return ts == 0L ? null : this.summaries.get(sessionId);
    }

    /**
     * Removing a queue entry also cancels its pending ping.
     */
    public final void removeQueue(String sessionId) {
        QueueState queueState = this.queueStates.remove(sessionId);
        if (queueState != null && queueState.pingTask != null) {
            this.handler.removeCallbacks(queueState.pingTask);
        }
    }

    public final ServiceInfo getEvaluation(String sessionId) {
        return this.evaluations.get(sessionId);
    }

    public final List<BotInfo> getSuggestions(String sessionId) {
        return this.suggestions.get(sessionId);
    }

    /**
     * True only for an open session whose status and priority are both 1.
     */
    public final boolean isSessionActive(String sessionId) {
        SessionInfo sessionData = this.sessions.get(sessionId);
        return sessionData != null && sessionData.status == 1 && sessionData.priority == 1;
    }

    public final int getQueueRank(String sessionId) {
        QueueState queueState = this.queueStates.get(sessionId);
        return queueState == null ? 0 : queueState.rank;
    }

    public final SessionRegistry getNameCache() {
        return this.nameCache;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setConfig(ConsultSession config) {
        this.config = config;
    }

    public final void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public final void putEvaluation(String sessionId, ServiceInfo evaluation) {
        this.evaluations.put(sessionId, evaluation);
    }

    public final void putSuggestions(String sessionId, List<BotInfo> suggestions) {
        this.suggestions.put(sessionId, suggestions);
    }

    /**
     * keepAlive is global, not per session, and setting it may release the session mode at once.
     * For a queued session, true sends a ping immediately (delay 0), while false cancels the
     * pending ping but keeps the entry.
     */
    public final void setKeepAlive(String sessionId, boolean keepAlive) {
        this.keepAlive = keepAlive;
        this.releaseIfIdle();
        if (this.queueStates.containsKey(sessionId)) {
            if (keepAlive) {
                this.schedulePing(sessionId, 0L);
            } else {
                QueueState queueState = this.queueStates.get(sessionId);
                if (queueState != null && queueState.pingTask != null) {
                    this.handler.removeCallbacks(queueState.pingTask);
                }
            }
        }
    }

    /**
     * A start that is not a retry, so valueListener is cleared.
     */
    public final boolean tryStartSession(String sessionId, boolean flag, QueueInfo queueInfo, int type) {
        return this.doStartSession(sessionId, flag, queueInfo, type, false);
    }

    /**
     * Decides whether to start, then starts through a presenter when a factory is configured, or
     * directly otherwise. It returns true on the presenter path; otherwise it returns whether a
     * start request is still pending afterwards.
     */
    public final boolean doStartSession(String sessionId, boolean flag, QueueInfo queueInfo, int type, boolean fromRetry) {
        this.fromRetry = fromRetry;
        if (!fromRetry) {
            this.valueListener = null;
        }
        boolean shouldStart;
        if (!TextUtils.isEmpty(sessionId) && this.config != null) {
            // The snapshot is built from config; queueInfo, when present, replaces its version and
            // start time.
            SessionConfig sessionConfig = new SessionConfig();
            sessionConfig.setVersion(this.config.updateTime);
            sessionConfig.setStartTime(this.config.createTime);
            sessionConfig.setDuration(this.config.lastActiveTime);
            sessionConfig.setVisible(this.config.closed);
            sessionConfig.setEnabled(flag);
            sessionConfig.setEndTime(this.config.expireTime);
            if (queueInfo != null) {
                sessionConfig.setVersion(queueInfo.getTypeTwoValue());
                sessionConfig.setStartTime(queueInfo.getTypeOneValue());
            }
            // A snapshot that differs from the stored one always starts and is remembered; the
            // first call starts too, since nothing is stored yet.
            if (!sessionConfig.equals(this.lastParams.get(sessionId))) {
                this.lastParams.put(sessionId, sessionConfig);
                shouldStart = true;
            } else {
                SessionInfo sessionData = this.sessions.get(sessionId);
                // With unchanged parameters, a start happens only if (a) an open status-1 session
                // exists and either flag is set or queueInfo has a positive entry id, or (b) there
                // is no session, no pending request and no queue rank.
                if ((sessionData == null || sessionData.status != 1 || !flag && (queueInfo == null || queueInfo.value <= 0L))
                        && (sessionData != null || hasPendingTask(sessionId) || getQueueRank(sessionId) != 0)) {
                    shouldStart = false;
                } else {
                    shouldStart = true;
                }
            }
        } else {
            shouldStart = false;
        }

        if (shouldStart) {
            // With a presenter factory, a presenter of type 0 shows the params and reports through
            // SendCallback; without a presenter instance, the request is sent directly. Either way
            // true is returned.
            if (UnicornCore.getConfig().sender != null && UnicornCore.getConfig().sender.presenterFactory != null) {
                SessionParams sessionParams = new SessionParams();
                if (this.config != null) {
                    sessionParams.setAppKey(this.config.appKey);
                    sessionParams.setUid(this.config.uid);
                    sessionParams.setToken(this.config.token);
                    sessionParams.setCreateTime(this.config.createTime);
                    sessionParams.setUpdateTime(this.config.updateTime);
                    sessionParams.setExpireTime(this.config.expireTime);
                    sessionParams.setClosed(this.config.closed);
                    sessionParams.setStatus(this.config.status);
                    sessionParams.setLastActiveTime(this.config.lastActiveTime);
                    sessionParams.setServiceInfo(this.config.serviceInfo);
                }

                if (queueInfo != null) {
                    // The create time falls back to the queueInfo timestamp when the type-one
                    // value is 0.
                    sessionParams.setCreateTime(queueInfo.getTypeOneValue() == 0L
                            ? queueInfo.getTimestamp()
                            : queueInfo.getTypeOneValue());
                    sessionParams.setUpdateTime(queueInfo.getTypeTwoValue());
                    sessionParams.setLabel(queueInfo.label);
                    sessionParams.setScore(queueInfo.score);
                }

                sessionParams.setSessionId(sessionId == null ? "-1" : sessionId);
                sessionParams.setRequestMode(type);
                sessionParams.setFlag(flag);
                sessionParams.setKeepAliveFlag(fromRetry);
                // Flags a staff session when the open session's status is 1.
                sessionParams.setStaffSession(this.getSessionKind(sessionId) != 0 && this.getSessionKind(sessionId) == 1);
                Presenter presenter = UnicornCore.getConfig().sender.presenterFactory.createPresenter(0);
                if (presenter != null) {
                    presenter.show(sessionParams, context, new SendCallback(this, sessionId, flag, queueInfo));
                } else {
                    this.sendSessionRequest(sessionId, flag, queueInfo, null);
                }

                return true;
            }
            this.sendSessionRequest(sessionId, flag, queueInfo, null);
        }
        // True while a timeout task is registered, meaning a request sent now or earlier is still
        // unanswered.
        return hasPendingTask(sessionId);
    }

    public final QueueState getQueueState(String sessionId) {
        return this.queueStates.get(sessionId);
    }

    public final long getOpenSessionId(String sessionId) {
        SessionInfo sessionData = this.sessions.get(sessionId);
        // Returns 0 when no session is open.
        return sessionData == null ? 0L : sessionData.sessionId;
    }

    public final ServiceSessionManager getEvaluator() {
        return this.evaluator;
    }

    public final SessionInfo getSessionData(String sessionId) {
        return this.sessions.get(sessionId);
    }

    public final boolean hasActiveSessions() {
        // True while any session is open or queued.
        return !this.sessions.isEmpty() || !this.queueStates.isEmpty();
    }

    // reports a 408 response when the session request gets no answer in time
    private final class TimeoutTask implements Runnable {

        private String sessionId;

        private TimeoutTask(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Removes its own pendingTasks entry, then publishes a 408 response as an incoming message
         * for the session.
         */
        @Override
        public final void run() {
            SessionResponseAttachment attachmentResponse = new SessionResponseAttachment();
            attachmentResponse.setCode(408);
            pendingTasks.remove(this.sessionId);
            NotificationCenter.notifyIncoming(MessageBuilder.createReceivedMessage(attachmentResponse, this.sessionId));
        }
    }

    /**
     * onSessionStart is called after each direct start request, with the queueInfo that request
     * used.
     */
    public interface SessionListener {
        void onSessionUpdated(String sessionId);

        void onSessionStart(String sessionId, QueueInfo queueInfo);
    }
}
