/*
 * The chat input panel wires a text box, a send button and one button per picture action into the
 * screen's root view. Typed text goes through the session callback as a text message. Each text
 * change queries the quick-reply manager for matches. Quick-reply lists arrive as command
 * notifications, and the panel listens for them only between onResume and onPause. Actions get
 * their request-code base from their position in the list, and onActivityResult uses that position
 * to route a result back to the action that started it.
 */
package com.qiyukf.nim.uikit.session.module.input;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.SessionCustomization;
import chat.session.SessionContext;
import common.util.SoftInputUtil;
import im.service.Observer;
import im.service.ServiceLocator;
import im.service.msg.MessageBuilder;
import im.service.msg.MsgServiceObserver;
import im.service.msg.model.CommandNotification;
import lib.core.common.util.ui.ScreenUtil;

import com.qiyukf.nim.uikit.session.module.input.quickreply.QuickReplyManager;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.QuickReplyItems;
import com.qiyukf.unicorn.session.action.BaseAction;
import com.qiyukf.unicorn.session.action.CameraAction;
import com.qiyukf.unicorn.session.action.PhotoAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The input panel: picture actions (gallery, camera), a text box and a send button. A text that is
 * empty or only blanks is not sent.
 * While typing, the session's quick replies that match show above the box; tapping one fills it.
 */
public final class InputPanel {
    /**
     * This field is not final because setSessionContext swaps it. The quick-reply observer and
     * send read it at call time, so they always use the current session.
     */
    private SessionContext sessionContext;
    private final View inputBar;
    private final EditText editText;
    private final QuickReplyManager quickReply = new QuickReplyManager();
    /**
     * Records whether the observer is registered, so that repeated calls to observe with the same
     * value do nothing.
     */
    private boolean observing;
    private final List<BaseAction> actions = new ArrayList<>();

    private final Observer<CommandNotification> quickReplyObserver = new Observer<CommandNotification>() {
        @Override
        public void onEvent(CommandNotification notification) {
            // A notification is applied only if it carries quick-reply items for this session's
            // account and has a non-null list. Commands for other sessions are ignored.
            if (notification.getCommand() instanceof QuickReplyItems && TextUtils.equals(notification.getSessionId(), sessionContext.account)
                    && ((QuickReplyItems) notification.getCommand()).getList() != null) {
                quickReply.setItems(((QuickReplyItems) notification.getCommand()).getList());
            }
        }
    };

    public InputPanel(SessionContext sessionContext, View rootView, SessionCustomization customization) {
        this.sessionContext = sessionContext;
        inputBar = rootView.findViewById(R.id.ysf_message_input_bar);
        editText = (EditText) rootView.findViewById(R.id.ysf_message_input_text);
        rootView.findViewById(R.id.ysf_message_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        LinearLayout actionBar = (LinearLayout) rootView.findViewById(R.id.ysf_message_actions);
        // The order of the actions here sets their request-code bases: photo is index 0 and camera
        // is index 1. onActivityResult decodes the same index, so reordering this list changes
        // which action receives a result.
        actions.add(new PhotoAction());
        actions.add(new CameraAction(R.drawable.ysf_message_plus_camera, R.string.ysf_input_panel_camera));
        for (int index = 0; index < actions.size(); index++) {
            final BaseAction action = actions.get(index);
            action.setHost(sessionContext);
            // The index passed here is what onActivityResult recovers from the request code's
            // upper bits.
            action.setRequestCodeBase(index);
            TextView button = new TextView(sessionContext.activity);
            button.setBackgroundResource(action.getIconRes());
            button.setText(action.getLabelRes());
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setPadding(ScreenUtil.dpToPx(6), 0, ScreenUtil.dpToPx(6), 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.startAction();
                }
            });
            // Buttons are 36dp tall and as wide as their label, with 4dp between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(36));
            params.rightMargin = ScreenUtil.dpToPx(4);
            actionBar.addView(button, params);
        }
        quickReply.init(sessionContext.activity, rootView, sessionContext.account, new QuickReplyManager.QuickReplyListener() {
            @Override
            public void onSelected(QuickReplyItems.QuickReplyItem item) {
                // A chosen quick reply replaces the whole box. The caret then moves to the end so
                // that typing continues after the reply.
                editText.setText(item.getText());
                editText.setSelection(editText.length());
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when a reply is chosen or a sent message clears the box, so the
                // query follows every change to the text.
                quickReply.query(s.toString());
            }
        });
        // The panel starts out registered, as though it were already resumed. This relies on
        // onPause and onResume arriving in pairs afterwards.
        observe(true);
    }

    /**
     * Quick replies are heard only while the screen is in the foreground.
     */
    private void observe(boolean register) {
        if (observing != register) {
            observing = register;
            ServiceLocator.getService(MsgServiceObserver.class).observeCommands(quickReplyObserver, register);
        }
    }

    private void send() {
        String text = editText.getText().toString();
        // Only the blank check uses the trimmed text. The message itself is built from the text as
        // typed, so leading and trailing spaces are kept.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The box is cleared only when the callback reports the message accepted. On false the
        // text stays, so the user can try again.
        if (sessionContext.callback.sendMessage(MessageBuilder.createTextMessage(sessionContext.account, sessionContext.sessionType, text), false)) {
            editText.setText("");
        }
    }

    /**
     * Takes the current session context.
     */
    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
        // Each action gets the new context as its host, so later startAction calls work against
        // the same session as the panel.
        for (BaseAction action : actions) {
            action.setHost(sessionContext);
        }
    }

    /**
     * Input style: the input bar's background colour; 0 keeps the default.
     */
    public void setInputStyle(int style) {
        if (style != 0) {
            inputBar.setBackgroundColor(style);
        }
    }

    /**
     * True while the box holds text not yet sent.
     */
    public boolean hasText() {
        return editText.length() > 0;
    }

    /**
     * Collapses the panel: the keyboard goes away.
     */
    public void collapse() {
        SoftInputUtil.hideSoftInput(editText);
    }

    /**
     * The upper bits of the code name the action (index + 1), the lower 8 bits its own code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, request code 258 gives 258 >> 8 = 1, so index 0 (the photo action), and its
        // own code is 258 & 255 = 2. Any code below 256 gives index -1 and is ignored.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 255, resultCode, data);
        }
    }

    public void onConfigurationChanged() {
        collapse();
    }

    public void onPause() {
        collapse();
        // Unregistering here means quick-reply commands that arrive while the screen is paused are
        // not applied.
        observe(false);
    }

    public void onResume() {
        observe(true);
    }
}
