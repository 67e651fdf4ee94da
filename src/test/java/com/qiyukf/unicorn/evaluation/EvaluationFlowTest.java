package com.qiyukf.unicorn.evaluation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import chatserver.ChatServer;

import com.qiyukf.unicorn.SdkManager;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.sender.RequestUtils;
import com.qiyukf.unicorn.sender.SessionManager;
import com.qiyukf.unicorn.session.message.SessionState;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;
import com.yy.dwyxt.mi.R$id;
import com.yy.dwyxt.mi.R$layout;
import im.service.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static game.GameHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Against the chat server stand-in: the staff ends the session, the invite opens the
 * dialog with the server's levels and tags; closing with a remark asks first; a failed answer
 * shows the error and lets the user retry; the server's answer closes the dialog and the menu
 * shows "rated", also when the user has left the chat meanwhile. One end shows one dialog, and a
 * second evaluation of the session is refused; in the next session the title bar's menu rates
 * before any invite, once a level is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationFlowTest {

    @Test
    public void staffEndsSessionAndUserRates() throws Exception {
        ChatServer server = ChatServer.start(0);
        System.setProperty("chat.server", "localhost:" + server.getPort());
        SdkManager.create(RuntimeEnvironment.getApplication(), "test-app", null, null);
        await(UnicornCore::isReady);
        final String account = RequestUtils.getCurrentUserId();
        SessionManager sessions = UnicornCore.getInstance().getSessionManager();
        sessions.setConfig(new ConsultSession("test-app", account, null));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "chat").commitNow();
        sessions.getEvaluator().attach(fragment, account);
        sessions.tryStartSession(account, false, null, 0);
        await(() -> UnicornCore.getSessionStateManager().getSessionState(account) == SessionState.IN_SESSION);

        EvaluationMenu menu = new EvaluationMenu(fragment, account);
        View menuView = activity.getLayoutInflater().inflate(R$layout.ysf_service_action_menu_item, null);
        menu.bindView(menuView);
        menu.setEvaluable(true);
        TextView title = menuView.findViewById(R$id.ysf_action_menu_title);
        assertEquals("Rate", title.getText().toString());

        assertTrue(server.endSession("s1"));
        await(() -> ShadowDialog.getLatestDialog() instanceof EvaluationDialog && ShadowDialog.getLatestDialog().isShowing());
        EvaluationDialog dialog = (EvaluationDialog) ShadowDialog.getLatestDialog();
        LinearLayout levels = dialog.findViewById(R$id.ysf_evaluation_dialog_radio_group);
        assertEquals(5, levels.getChildCount());
        levels.getChildAt(0).performClick();
        TagFlowLayout tags = dialog.findViewById(R$id.ysf_evaluation_tag_layout);
        tags.getChildAt(0).performClick();
        ((EditText) dialog.findViewById(R$id.ysf_evaluation_dialog_et_remark)).setText("quick help");
        dialog.findViewById(R$id.ysf_evaluation_dialog_close).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        server.answerEvaluations(500);
        final Button submit = dialog.findViewById(R$id.ysf_btn_submit);
        submit.performClick();
        assertFalse(submit.isEnabled());
        assertEquals("Submitting…", submit.getText().toString());
        await(() -> submit.isEnabled());
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        server.answerEvaluations(411);
        submit.performClick();
        // the user leaves the chat while the rating is on its way: the answer still rates this session
        sessions.getEvaluator().release();
        await(() -> !dialog.isShowing());
        String sent = server.getEvaluations().get(1);
        assertTrue(sent, sent.contains("\"remark\":\"quick help\"") && sent.contains(((TextView) tags.getChildAt(0)).getText()));
        assertEquals(2, SessionPrefs.getEvaluationState(account));
        menu.refreshState();
        assertEquals("Rated", title.getText().toString());
        sessions.getEvaluator().attach(fragment, account);

        final int[] again = {0};
        sessions.getEvaluator().submitEvaluationBySession(account, 4, "", new ArrayList<String>(), new RequestCallback<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                again[0] = code;
            }
        });
        await(() -> again[0] == 412);
        assertEquals("This session can no longer be rated", ShadowToast.getTextOfLatestToast());
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown += d instanceof EvaluationDialog && ((ContextWrapper) d.getContext()).getBaseContext() == activity ? 1 : 0;
        }
        assertEquals(1, shown);

        // in the next session the user rates from the title bar before any invite
        sessions.tryStartSession(account, false, null, 0);
        await(() -> SessionPrefs.getEvaluationState(account) == 1);
        menu.refreshState();
        menu.showDialog();
        EvaluationDialog rated = (EvaluationDialog) ShadowDialog.getLatestDialog();
        // a remark alone enables submit, but nothing is sent until a level is chosen
        ((EditText) rated.findViewById(R$id.ysf_evaluation_dialog_et_remark)).setText("no level yet");
        rated.findViewById(R$id.ysf_btn_submit).performClick();
        assertTrue(rated.findViewById(R$id.ysf_btn_submit).isEnabled());
        ((LinearLayout) rated.findViewById(R$id.ysf_evaluation_dialog_radio_group)).getChildAt(3).performClick();
        rated.findViewById(R$id.ysf_btn_submit).performClick();
        await(() -> !rated.isShowing());
        List<String> evaluations = server.getEvaluations();
        assertTrue(evaluations.get(evaluations.size() - 1).contains("\"score\":2"));
        menu.refreshState();
        assertEquals("Rated", title.getText().toString());
        server.close();
    }
}
