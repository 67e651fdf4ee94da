package chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import chat.SessionCustomization;
import chat.audio.MessageAudioControl;
import chat.list.MessageListHelper;
import chat.session.InputCallback;
import chat.session.SessionContext;
import im.service.Observer;
import im.service.ServiceLocator;
import im.service.msg.MsgService;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;
import audio.playback.AudioPlaybackManager;
import audio.playback.PlayableAudio;
import uikit.common.fragment.BaseFragment;

import com.qiyukf.nim.uikit.session.module.input.InputPanel;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.protocol.attachment.SessionResponseAttachment;
import com.qiyukf.unicorn.protocol.request.ReadRequest;
import com.qiyukf.unicorn.sender.RequestUtils;
import com.yy.dwyxt.mi.R$id;
import com.yy.dwyxt.mi.R$layout;
import com.yy.dwyxt.mi.R$string;

import java.util.List;

/**
 * Chat screen fragment. Session state is read from the arguments in onActivityCreated, and the
 * list and input helpers are built in connectionListener.onReady().
 */
public class ChatFragment extends BaseFragment implements InputCallback {
    protected TextView tipsLabel;
    protected SessionContext sessionContext;
    protected MessageListHelper messageListHelper;
    protected InputPanel inputPanel;
    protected View rootView;
    public String account;
    protected ChannelKind sessionType;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    protected SensorEventListener proximityListener;
    View screenLockView;
    private SessionCustomization customization;
    /**
     * onReady() can run more than once; later runs reuse the existing list and input helpers and only
     * hand them the current session context.
     */
    private UnicornCore.ReadyListener connectionListener = new UnicornCore.ReadyListener() {

        @Override
        public final void onReady() {
            registerObservers(true);
            if (messageListHelper == null) {
                messageListHelper = new MessageListHelper(sessionContext, rootView);
            } else {
                messageListHelper.updateSessionContext(sessionContext);
            }
            if (inputPanel == null) {
                inputPanel = new InputPanel(sessionContext, rootView, customization);
            } else {
                inputPanel.setSessionContext(sessionContext);
            }
            // Without a customization, both helpers get default styles: a null list style with
            // value 0, and input style 0.
            if (customization != null) {
                inputPanel.setInputStyle(customization.inputStyle);
                messageListHelper.setListStyle(customization.listStyle, customization.listStyleValue);
            } else {
                messageListHelper.setListStyle(null, 0);
                inputPanel.setInputStyle(0);
            }
            // onResume sets the chatting account itself when UnicornCore.isReady() is true, so here it is set only
            // if onReady() runs while the fragment is already resumed.
            if (isResumed()) {
                ServiceLocator.getService(MsgService.class).setChattingAccount(account, sessionType);
            }
        }
    };

    private AudioPlaybackManager.PlaybackListener audioStateListener = new AudioPlaybackManager.PlaybackListener() {

        @Override
        public final void onPlayStart(PlayableAudio audio) {
            // Keeps the screen on for as long as audio plays.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // This tip appears only for the voice-call stream.
            if (MessageAudioControl.getInstance().getStreamType() == AudioManager.STREAM_VOICE_CALL) {
                messageListHelper.showTip(R$string.ysf_audio_is_playing_by_earphone);
            }
        }

        @Override
        public final void onPlayStop(PlayableAudio audio) {
            // A mask with a value of 0 clears the flag set in onPlayStart.
            getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The rest only undoes the proximity lock, so it stops here when the lock view was
            // never shown or is already hidden.
            if (getActivity() == null || screenLockView == null || screenLockView.getVisibility() == View.GONE) {
                return;
            }

            // Read before the lock view hides and the window leaves fullscreen, so the list can be
            // scrolled back to the bottom afterwards.
            boolean wasAtBottom = messageListHelper.isAtBottom();

            getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (screenLockView != null) {
                screenLockView.setVisibility(View.GONE);
            }
            if (wasAtBottom) {
                messageListHelper.scrollToBottom();
            }

            // Switches back to the speaker only when SessionPrefs.isEarphoneMode() is false, and then points the volume
            // keys at the music stream.
            if (!SessionPrefs.isEarphoneMode()) {
                if (MessageAudioControl.getInstance().resume()) {
                    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    messageListHelper.showTip(R$string.ysf_audio_switch_to_speaker);
                }
            }
        }
    };

    private Observer<List<IMMessage>> messagesObserver = new Observer<List<IMMessage>>() {

        @Override
        public final void onEvent(List<IMMessage> messages) {
            // Null or empty batches are ignored.
            if (messages != null && !messages.isEmpty()) {
                messageListHelper.onIncomingMessages(messages);
                onMessagesReceived(messages);
            }
        }
    };

    /**
     * Both observers follow the same flag. RequestUtils.setSender gets this fragment when register is true and null when
     * it is false.
     */
    private void registerObservers(boolean register) {
        ServiceLocator.getService(MsgServiceObserver.class).observeIncomingMessages(messagesObserver, register);
        RequestUtils.setSender(register ? this : null);
    }

    private void unregisterSensor() {

        // Does nothing until onResume has created the manager, the sensor and the listener, or
        // when the device has no proximity sensor.
        if (proximitySensor == null || sensorManager == null || proximityListener == null) {
            return;
        }
        sensorManager.unregisterListener(proximityListener);
    }

    @Override
    public boolean isInputIdle() {
        return !inputPanel.hasText();
    }

    @Override
    public boolean sendMessage(IMMessage message, boolean resend) {
        // Nothing reaches the service when allowSend refuses. When resend is true, the message is
        // sent but not added to the list.
        if (!allowSend(true)) {
            return false;
        }
        ServiceLocator.getService(MsgService.class).sendMessage(message, resend, true);
        if (!resend) {
            messageListHelper.onMessageSent(message);
        }
        return true;
    }

    @Override
    public boolean allowSend(boolean toast) {
        // In this class sending is always allowed, and the toast flag has no effect.
        return true;
    }

    @Override
    public void hideInputPanel() {
        inputPanel.collapse();
    }

    protected final void refreshContext() {
        messageListHelper.updateSessionContext(sessionContext);
    }

    /**
     * Keeps the fragment, the session context and the service on the same account.
     */
    protected final void setAccount(String account) {
        this.account = account;
        sessionContext.account = account;
        ServiceLocator.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

    /**
     * A session answer names the staff member, who becomes the screen's title.
     */
    protected void onMessagesReceived(List<IMMessage> list) {
        for (IMMessage message : list) {
            if (message.getAttachment() instanceof SessionResponseAttachment && message.getSessionId().equals(account)
                    && ((SessionResponseAttachment) message.getAttachment()).getCode() == 200) {
                getActivity().setTitle(((SessionResponseAttachment) message.getAttachment()).getTitle());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tipsLabel = rootView.findViewById(R$id.message_tips_label);
        tipsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // Needs non-null arguments. The account comes from the "account" argument, then from
        // SessionPrefs.getImAccount(), and then from getCurrentUserId(), which is tried only when login info exists.
        account = getArguments().getString("account");
        if (TextUtils.isEmpty(account)) {
            account = SessionPrefs.getImAccount();
        }
        if (TextUtils.isEmpty(account) && UnicornCore.getLoginInfo() != null) {
            account = RequestUtils.getCurrentUserId();
        }
        sessionType = (ChannelKind)getArguments().getSerializable("type");
        customization = (SessionCustomization)getArguments().getSerializable("customization");
        // rootView from onCreateView must already exist, since the tips label is looked up from it
        // above.
        sessionContext = new SessionContext(this, this.account, sessionType, this);

        // When UnicornCore.isReady() is true, setup runs at once. Otherwise connectionListener goes to addReadyListener, and
        // onDestroy always passes it to removeReadyListener.
        if (UnicornCore.isReady()) {
            connectionListener.onReady();
        } else {
            UnicornCore.addReadyListener(connectionListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes onReady() has already created both helpers.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers configuration changes that arrive before onReady() has run.
        if (inputPanel != null) {
            inputPanel.onConfigurationChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R$layout.ysf_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (messageListHelper != null) {
            messageListHelper.onDestroy();
        }
        unregisterSensor();
        // Observers are removed only when UnicornCore.isReady() is true, matching the condition under which onReady()
        // registered them.
        if (UnicornCore.isReady()) {
            registerObservers(false);
        }
        UnicornCore.removeReadyListener(connectionListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageListHelper != null) {
            messageListHelper.onPause();
        }
        // Playback stops while the fragment is not in the foreground. The listener and sensor are
        // released here and registered again in onResume, keeping them paired.
        MessageAudioControl.getInstance().stopPlayback();
        MessageAudioControl.getInstance().removeListener(audioStateListener);
        unregisterSensor();
        // While paused, the chatting account is reset to ACCOUNT_NONE and ChannelKind.None.
        if (UnicornCore.isReady()) {
            ServiceLocator.getService(MsgService.class).setChattingAccount(MsgService.ACCOUNT_NONE, ChannelKind.None);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListHelper != null) {
            messageListHelper.onResume();
        }
        if (inputPanel != null) {
            inputPanel.onResume();
        }
        if (messageListHelper != null) {
            messageListHelper.refreshMessageList();
        }
        MessageAudioControl.getInstance().addListener(audioStateListener);
        // The sensor manager, sensor and listener are created only once. getDefaultSensor returns
        // null when the device has no proximity sensor.
        if (sensorManager == null) {
            sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            proximityListener = new ProximityListener(this);
        }
        if (!(proximitySensor == null || sensorManager == null || proximityListener == null)) {
            sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // With SessionPrefs.isEarphoneMode() true the volume keys control the voice-call stream, otherwise the music
        // stream.
        getActivity().setVolumeControlStream(SessionPrefs.isEarphoneMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        if (UnicornCore.isReady()) {
            ServiceLocator.getService(MsgService.class).setChattingAccount(account, sessionType);

            if (UnicornCore.getInstance().getSessionManager().getSummary(sessionContext.account) != null && "1".equals(UnicornCore.getInstance().getSessionManager().getSummary(sessionContext.account).getStaffReadSwitch())) {
                if (UnicornCore.getInstance().getSessionManager().getSessionKind(account) == 0) {
                    ReadRequest request = new ReadRequest();
                    request.setSessionId(String.valueOf(UnicornCore.getInstance().getSessionManager().getOpenSessionId(account)));
                    RequestUtils.sendRequest(request, account, true);
                }
            }
        }
    }
}
