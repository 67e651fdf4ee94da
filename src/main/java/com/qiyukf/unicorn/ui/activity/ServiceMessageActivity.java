/*
 * Work is split across the lifecycle: onCreate wires the title bar, configures the shared session
 * manager and adds the chat fragment; the first onStart builds the rating menu, registers the
 * command observer and asks for a session. onResume refreshes the menu, onStop releases the
 * evaluator and onDestroy undoes the registration and listener. The session manager comes from
 * UnicornCore and is shared, so the context, config and listener set here replace those of any
 * earlier screen.
 */
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.fragment.ChatFragment;
import im.service.Observer;
import im.service.ServiceLocator;
import im.service.msg.MsgServiceObserver;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.CommandNotification;
import ui.titlebar.TitleBarStyle;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.evaluation.EvaluationMenu;
import com.qiyukf.unicorn.model.QueueInfo;
import com.qiyukf.unicorn.sender.SessionManager;

/**
 * The chat screen: a black title bar (title, rating menu) over the chat fragment. It hands the
 * consult source to the session manager and asks for a session with the fragment's account once
 * the fragment has it. The fragment puts the staff's name of a session answer in the title; every
 * command of the session refreshes the rating menu.
 */
public class ServiceMessageActivity extends FragmentActivity {
    private ChatFragment fragment;
    private TextView titleView;
    private EvaluationMenu evaluationMenu;

    /**
     * Registered in the first onStart and unregistered in onDestroy; it receives commands for
     * every session, so it filters them by the fragment's account.
     */
    private final Observer<CommandNotification> commandObserver = new Observer<CommandNotification>() {
        @Override
        public void onEvent(CommandNotification notification) {
            // Nothing refreshes before the fragment has an account or for another session's
            // command; evaluationMenu is non-null here because the observer is registered only
            // after the menu is built.
            if (fragment.account == null || !fragment.account.equals(notification.getSessionId())) {
                return;
            }
            evaluationMenu.refreshState();
        }
    };

    /**
     * The title and consult source travel as extras; onCreate reads the source back with
     * getSerializableExtra, so ConsultSession must be serializable.
     */
    public static void start(Context context, String title, ConsultSession info) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("source", info);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_message_activity);
        // An anonymous subclass with no overrides, so the title bar gets TitleBarStyle's own
        // styling.
        new TitleBarStyle() {
        }.attach(findViewById(R.id.ysf_title_bar));
        titleView = (TextView) findViewById(R.id.ysf_title_bar_title);
        findViewById(R.id.ysf_title_bar_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setTitle ends up in onTitleChanged below, which writes to titleView, so titleView must
        // be found before this call.
        setTitle(getIntent().getStringExtra("title"));
        SessionManager sessionManager = UnicornCore.getInstance().getSessionManager();
        sessionManager.setContext(this);
        // The source read back here is the ConsultSession that start() put in the intent.
        sessionManager.setConfig((ConsultSession) getIntent().getSerializableExtra("source"));
        sessionManager.setListener(new SessionManager.SessionListener() {
            @Override
            public void onSessionUpdated(String sessionId) {
                // The session manager may report an update before the first onStart has built the
                // menu, hence the null check.
                if (evaluationMenu != null) {
                    evaluationMenu.refreshState();
                }
            }

            @Override
            public void onSessionStart(String sessionId, QueueInfo queueInfo) {
            }
        });
        // After a configuration change or a restore, the fragment manager already holds the
        // fragment, so a new one is added only when none is found.
        fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.ysf_message_fragment_container);
        if (fragment == null) {
            fragment = new ChatFragment();
            Bundle args = new Bundle();
            args.putString("account", null);
            args.putSerializable("type", ChannelKind.Ysf);
            args.putSerializable("customization", null);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.ysf_message_fragment_container, fragment).commit();
        }
    }

    /**
     * The fragment has its account once it is created, which the support library does by the end
     * of super.onStart(); the session is asked for on the first start only.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SessionManager sessionManager = UnicornCore.getInstance().getSessionManager();
        // Attached on every start because onStop releases the evaluator each time.
        sessionManager.getEvaluator().attach(fragment, fragment.account);
        // The null menu serves as the first-start flag: the menu, the observer registration and
        // the session request each happen once per activity instance.
        if (evaluationMenu == null) {
            evaluationMenu = new EvaluationMenu(fragment, fragment.account);
            ViewGroup actions = (ViewGroup) findViewById(R.id.ysf_title_bar_actions);
            View menuView = getLayoutInflater().inflate(R.layout.ysf_service_action_menu_item, actions, false);
            actions.addView(menuView);
            evaluationMenu.bindView(menuView);
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evaluationMenu.showDialog();
                }
            });
            evaluationMenu.setEvaluable(true);
            ServiceLocator.getService(MsgServiceObserver.class).observeCommands(commandObserver, true);
            sessionManager.tryStartSession(fragment.account, false, null, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // evaluationMenu is non-null here because onStart always runs before onResume and builds
        // the menu on the first start.
        evaluationMenu.refreshState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnicornCore.getInstance().getSessionManager().getEvaluator().release();
    }

    @Override
    protected void onDestroy() {
        // Matches the single registration made in the first onStart.
        ServiceLocator.getService(MsgServiceObserver.class).observeCommands(commandObserver, false);
        // Clears the listener set in onCreate, so the shared session manager does not call back
        // into this finished activity.
        UnicornCore.getInstance().getSessionManager().setListener(null);
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        titleView.setText(title);
    }
}
