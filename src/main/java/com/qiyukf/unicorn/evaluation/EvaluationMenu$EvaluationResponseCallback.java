package com.qiyukf.unicorn.evaluation;

import lib.core.common.util.ui.ToastUtil;
import im.service.RequestCallback;

import com.yy.dwyxt.mi.R$string;

final class EvaluationMenu$EvaluationResponseCallback extends RequestCallback {

    final EvaluationMenu menu;

    EvaluationMenu$EvaluationResponseCallback(EvaluationMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        // On code 200 the dialog is cancelled, which also clears it from the session manager. It
        // is then dropped, so showDialog builds a new one. On failure only a dialog that is still
        // showing gets submit back and a network error toast.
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
