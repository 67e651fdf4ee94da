/*
 * Checks the LexBundle calls the game makes by name through GameHost.call after GameHost.launch
 * starts the activity. The UUID is the same on each call and matches the file stored under the
 * documents path. The device ID equals Build.SERIAL. A file's MD5 digest keeps a leading zero, and
 * a missing file gives null. A clipboard copy can be read back once GameHost.settle has run.
 */
package com.jalrivio;

import android.content.ClipboardManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import game.GameHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LexBundleTest {
    @Test
    public void idsDigestAndClipboard() throws Exception {
        MainActivity game = (MainActivity) GameHost.launch();
        String uuid = (String) GameHost.call("LexBundle.GetUUID");
        assertEquals(uuid, GameHost.call("LexBundle.GetUUID"));
        // This read assumes the UUID file is the only entry under docPath at this point, because
        // listFiles returns entries in no set order; abc.txt is only written afterwards.
        assertEquals(uuid, Files.readString(new File(FileUtils.docPath).listFiles()[0].toPath()));
        assertEquals(Build.SERIAL, GameHost.call("LexBundle.GetDeviceID"));
        assertFalse(LexBundle.IsValidID("0000-00"));

        // a digest with a leading zero keeps its 32 hex chars
        File abc = new File(FileUtils.GetDocPath("abc.txt"));
        Files.writeString(abc.toPath(), "x15");
        // This digest starts with a zero, so formatting that dropped leading zeros would give 31
        // characters instead of 32.
        assertEquals("0e39f3f6373d84e769136923b2a7cef5", GameHost.call("LexBundle.GetMD5ofFile " + abc));
        assertNull(GameHost.call("LexBundle.GetMD5ofFile " + abc + ".none"));

        GameHost.call("LexBundle.CopyPasteBoard \"copied text\"");
        // The clipboard is read only after settle, so the copy has taken effect by then.
        GameHost.settle();
        assertEquals("copied text", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
