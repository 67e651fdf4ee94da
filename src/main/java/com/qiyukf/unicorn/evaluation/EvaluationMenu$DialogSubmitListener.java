package com.qiyukf.unicorn.evaluation;

import com.qiyukf.unicorn.UnicornCore;

import java.util.List;

final class EvaluationMenu$DialogSubmitListener implements EvaluationDialog.SubmitListener {

    final EvaluationMenu menu;

    EvaluationMenu$DialogSubmitListener(EvaluationMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onSubmit(int levelId, List<String> tags, String remark) {
        // Disables submit and shows the submitting text, which blocks repeat submits until the
        // callback answers. This relies on menu.dialog still being the dialog that was shown.
        menu.dialog.setSubmitEnabled(false);
        menu.dialog.setSubmitting(true);

        UnicornCore.getInstance().getSessionManager().getEvaluator().submitEvaluationBySession(menu.sessionId, levelId, remark, tags, new EvaluationMenu$EvaluationResponseCallback(menu));
    }
}
