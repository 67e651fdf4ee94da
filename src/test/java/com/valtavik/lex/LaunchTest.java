/*
 * Launches the app through GameHost and checks three things: the activity left on top after the
 * splash is AppActivity, MainStatic holds that same instance, and the game library was initialised
 * with the package name.
 */
package com.valtavik.lex;

import android.app.Activity;

import com.jalrivio.MainStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameHost;
import game.GameLibrary;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherGoesThroughTheSplashIntoTheGame() {
        GameLibrary.calls.clear();
        Activity top = GameHost.launch();
        assertTrue(top instanceof AppActivity);
        assertSame(top, MainStatic.activity);
        assertTrue(GameLibrary.calls.contains("MainStatic.init(com.valtavik.lex)"));
    }
}
