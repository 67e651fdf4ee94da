/*
 * Issues dialog commands through GameHost and checks the dialogs Robolectric records, along with
 * the newest callback in GameLibrary.calls. Each command and each button click is followed by
 * settle, so the dialog and then its callback exist before they are read. last reads the final
 * recorded entry.
 */
package com.jalrivio;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import game.GameHost;
import game.GameLibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Slots in the order that labels fill them: the first label is positive, the second neutral
     * and the third negative.
     */
    private static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};

    static String last() {
        return GameLibrary.calls.get(GameLibrary.calls.size() - 1);
    }

    /** Zero to four labels; the last button shown (at most three) answers its index. */
    @Test
    public void alertAnswersTheIndexOfTheLabel() throws Exception {
        GameHost.launch();
        String labels = "";
        for (String label : new String[]{"", " A", " B", " C", " D"}) {
            labels += label;
            GameHost.call("JaiAlert.ShowAlert Title Message" + labels);
            GameHost.settle();
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            // Each label adds two characters, so length / 2 is the label count. With 0 labels the
            // count is clamped to 1, giving index 0 with the default label. With 2 labels the
            // index is 1, neutral, "B". With 4 labels the count is clamped to 3, giving index 2,
            // "C", so "D" never shows.
            int index = Math.min(Math.max(labels.length() / 2, 1), 3) - 1;
            assertEquals(labels.isEmpty() ? "好" : "ABC".substring(index, index + 1), alert.getButton(BUTTONS[index]).getText().toString());
            alert.getButton(BUTTONS[index]).performClick();
            GameHost.settle();
            assertEquals("JaiAlert.OnAlertCallBack(" + index + ")", last());
        }
    }

    @Test
    public void inputAnswersOkOrCancelWithTheText() throws Exception {
        GameHost.launch();
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            GameHost.call("TextInput.InputString Name Tom OK Cancel 0");
            GameHost.settle();
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(input).getView()).append("my");
            input.getButton(button).performClick();
            GameHost.settle();
            assertEquals("TextInput.OnInputResult(" + (button == AlertDialog.BUTTON_POSITIVE) + ", Tommy)", last());
        }
    }
}
