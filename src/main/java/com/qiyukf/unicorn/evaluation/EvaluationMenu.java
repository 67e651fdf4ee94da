/*
 * Drives the evaluation entry in a fragment's action menu: its visibility, icon level, title, a
 * shaking hint and opening EvaluationDialog. bindView must run first, because showDialog, the view
 * updates in refreshState and the hint all use the view, icon, title and context it stores.
 * refreshState reads the per-session evaluation state from SessionPrefs. A dialog submit goes
 * through DialogSubmitListener to the session evaluator, and EvaluationResponseCallback uses the
 * reply to close the dialog or restore it with a toast.
 */
package com.qiyukf.unicorn.evaluation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import im.service.RequestCallback;
import lib.core.common.util.ui.ToastUtil;

import com.yy.dwyxt.mi.R$id;
import com.yy.dwyxt.mi.R$string;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.util.ViewUtils;

import java.util.List;

/**
 * ClassName: EvaluationMenu
 * 评价菜单
 */
public final class EvaluationMenu {

    /**
     * The open dialog, shared with the nested listener and callback; it is set to null after a 200
     * reply.
     */
    EvaluationDialog dialog;
    Context context;
    String sessionId;

    private Fragment fragment;
    private View view;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Evaluation state: 0 hides the entry, 1 allows opening the dialog and 2 shows the completed
     * title. Any other value shows the entry with the plain title but opens nothing.
     */
    private int level = 0;
    private boolean evaluable = false;

    public EvaluationMenu(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    public final void showDialog() {
        if (view == null) {
            return;
        }
        common.util.SoftInputUtil.hideSoftInputFromFragment(fragment);
        // Only state 1 opens a dialog, and any running hint animation is stopped first.
        if (level == 1) {
            iconView.clearAnimation();
            dialog = new EvaluationDialog(context, sessionId);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setSubmitListener(new DialogSubmitListener(this));
            dialog.show();
        }
    }

    public final void bindView(View view) {
        if (view == null) {
            return;
        }
        this.view = view;
        context = view.getContext();
        iconView = (ImageView) view.findViewById(R$id.ysf_action_menu_icon);
        titleView = (TextView) view.findViewById(R$id.ysf_action_menu_title);
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setEvaluable(boolean evaluable) {
        this.evaluable = evaluable;
        refreshState();
    }

    public final void refreshState() {
        if (evaluable) {
            // A session that cannot be evaluated is forced to state 0, which hides the entry.
            level = SessionPrefs.getEvaluationState(sessionId);
        } else {
            level = 0;
        }

        if (UnicornCore.getConfig() != null) {
            UnicornCore.getInstance();
        }
        if (view != null) {
            ViewUtils.setVisible(view, level != 0);
            // Picks the icon drawable's level that matches the state.
            iconView.setImageLevel(level);
            titleView.setText(level == 2 ? R$string.ysf_evaluation_complete : R$string.ysf_evaluation);
            if (level == 0) {
                iconView.clearAnimation();
            }
        }

        // Session state 4 asks for the hint animation.
        boolean isSessionEnd = SessionPrefs.getSessionState(sessionId) == 4;
        if (evaluable && isSessionEnd) {
            playHintAnimation();
        }
    }

    public final void playHintAnimation() {
        if (view == null) {
            return;
        }
        // Plays only in state 1 with no dialog showing. The rotation swings to -8 degrees and back
        // three times in each 400 ms run, and a repeat count of 4 gives five runs.
        if (level == 1 && (dialog == null || !dialog.isShowing())) {
            // Setting the state to -1 keeps the state-4 check in refreshState from replaying the
            // hint.
            SessionPrefs.setSessionState(sessionId, -1);
            RotateAnimation rotateAnimation = new RotateAnimation(0, -8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new CycleInterpolator(3));
            rotateAnimation.setDuration(400);
            rotateAnimation.setStartOffset(800);
            rotateAnimation.setRepeatCount(4);
            iconView.startAnimation(rotateAnimation);
        }
    }

    static final class DialogSubmitListener implements EvaluationDialog.SubmitListener {

        final EvaluationMenu menu;

        DialogSubmitListener(EvaluationMenu menu) {
            this.menu = menu;
        }

        @Override
        public final void onSubmit(int levelId, List<String> tags, String remark) {
            // Disables submit and shows the submitting label before the request, so the button
            // cannot send again while the request is pending.
            menu.dialog.setSubmitEnabled(false);
            menu.dialog.setSubmitting(true);

            UnicornCore.getInstance().getSessionManager().getEvaluator().submitEvaluationBySession(menu.sessionId, levelId, remark, tags, new EvaluationResponseCallback(menu));
        }
    }

    static final class EvaluationResponseCallback extends RequestCallback {

        final EvaluationMenu menu;

        EvaluationResponseCallback(EvaluationMenu menu) {
            this.menu = menu;
        }

        @Override
        public final void onResult(int code, Object result, Throwable exception) {
            // Code 200 cancels the dialog, which also clears the evaluator's reference through
            // onCancel, and then drops it. Any other code, while the dialog is still showing,
            // re-enables submit, restores its label and shows a network error toast.
            if (code == 200 && menu.dialog != null) {
                menu.dialog.cancel();
                menu.dialog = null;
            } else if (code != 200 && menu.dialog != null && menu.dialog.isShowing()) {
                menu.dialog.setSubmitEnabled(true);
                menu.dialog.setSubmitting(false);
                ToastUtil.showToast(menu.context.getString(R$string.ysf_network_error));
            }
        }
    }
}
