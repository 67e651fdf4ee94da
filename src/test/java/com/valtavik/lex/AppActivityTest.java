/*
 * Robolectric tests of the game's host activities. One checks that AppActivity holds a wake lock
 * only while resumed. The other drives a MainActivity launched through GameHost with back-key
 * events. A dispatched back key must reach the game library only, while onKeyDown opens a prompt
 * whose negative button closes it and whose positive button ends the process. GameHost.settle runs
 * after each input, before the checks.
 */
package com.valtavik.lex;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.jalrivio.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.security.Permission;

import game.GameHost;
import game.GameLibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void wakeLockIsHeldOnlyWhileResumed() {
        // setup() takes the activity through create, start and resume, so the newest wake lock
        // must already be held.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void backGoesToTheGameAndOnKeyDownAsksBeforeLeaving() {
        MainActivity game = (MainActivity) GameHost.launch();
        // Calls recorded during launch are dropped, so the exact string compare below sees only
        // what the back key causes.
        GameLibrary.calls.clear();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.settle();
        assertEquals("[MainStatic.onBack()]", GameLibrary.calls.toString());
        // No prompt may appear, because the dispatched key must go to the game alone.
        assertNull(ShadowDialog.getLatestDialog());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.settle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("回到游戏", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button must only close the prompt, so the same prompt is opened again below
        // to test the positive one.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameHost.settle();
        assertFalse(ask.isShowing());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.settle();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("离开游戏", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Every permission check is allowed, so installing and later clearing this manager
        // succeeds, but System.exit becomes a SecurityException carrying the status, so the test
        // JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The exit comes from posted work, not from the click itself, so idling the main
            // looper throws, and "exit 0" shows status zero was asked for.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle()).getMessage());
        } finally {
            // Cleared in finally so later tests never hit the throwing checkExit, even when an
            // assertion above fails.
            System.setSecurityManager(null);
        }
    }
}
