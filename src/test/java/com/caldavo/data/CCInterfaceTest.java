/*
 * Sends command lines to CCInterface.Call through GameHost and reads the callbacks recorded in
 * GameLibrary.calls. answer clears the record, issues one call, lets GameHost settle, and returns
 * the record as a list string, for example "[]" when nothing answered. Each assertion therefore
 * sees only its own call's replies.
 */
package com.caldavo.data;

import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import game.GameHost;
import game.GameLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CCInterfaceTest {
    static String answer(String line) throws Exception {
        GameLibrary.calls.clear();
        GameHost.call("CCInterface.Call " + line);
        GameHost.settle();
        return GameLibrary.calls.toString();
    }

    @Test
    public void xiaomiCallsAnswerUnderTheirNames() throws Exception {
        GameHost.launch();
        assertEquals("[]", answer("mi-init"));
        assertEquals("[]", answer("no-such-name"));
        // Init, an unknown name, and a pay with only two newline-separated fields all leave no
        // callback.
        assertEquals("[]", answer("mi-pay \"100\\nu1\""));
        // Login answers MI, 10001 and a 36-character id made of hex digits and dashes. The
        // separators are recorded as a literal backslash followed by n.
        assertTrue(answer("mi-login").matches("\\[CCInterface.OnResult\\(mi-login, MI\\\\n10001\\\\n[-0-9a-f]{36}\\)]"));
        // Three fields are accepted, but the payment reports Error until answerPaid(true), and OK
        // after it.
        assertEquals("[CCInterface.OnResult(mi-pay, Error)]", answer("mi-pay \"100\\nu1\\ns2\""));
        MiCommplatform.getInstance().answerPaid(true);
        assertEquals("[CCInterface.OnResult(mi-pay, OK)]", answer("mi-pay \"100\\nu1\\ns2\""));
        // Exit answers nothing until a dialog button is pressed. The positive button reports exit
        // and the negative button reports cancel.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            assertEquals("[]", answer("mi-exit"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            GameHost.settle();
            assertEquals("[CCInterface.OnResult(mi-exit, " + (button == AlertDialog.BUTTON_POSITIVE ? "exit" : "cancel") + ")]", GameLibrary.calls.toString());
        }
    }
}
