/*
 * Drives LexImage's pick-image and take-photo flows. Each request first asks for a permission, and
 * a denial reports an empty OnSelectResult back to the game. Once the permission is granted, the
 * request starts an activity, and the test feeds that activity's result into onActivityResult by
 * hand. The image is then cut to a circle of the requested side, saved as local_image.jpg under
 * the documents path and reported with that path. GameLibrary.calls records the calls back into
 * the game, and last() reads the newest one.
 */
package com.jalrivio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import game.GameHost;
import game.GameLibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives bitmaps real pixels, so compress, decodeFile and getPixel below see real
 * data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LexImageTest {
    /**
     * A one-entry result array, matching the single permission passed with it to
     * onRequestPermissionsResult.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /**
     * Throws if nothing has been recorded yet, so call it only after a result is expected.
     */
    static String last() {
        return GameLibrary.calls.get(GameLibrary.calls.size() - 1);
    }

    static Bitmap filled(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The source is opaque blue, so any alpha of 0 in the saved file comes from the circle cut
        // and not from the input.
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** The saved picture is a size x size circle: clear corner, filled middle. */
    static void assertCircleSaved(int size) {
        String path = FileUtils.GetDocPath("local_image.jpg");
        assertEquals("LexImage.OnSelectResult(" + path + ")", last());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
        // (0,0) lies outside the circle, so it must be clear; the middle, (40,40) for a side of
        // 80, must be opaque.
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(255, Color.alpha(saved.getPixel(size / 2, size / 2)));
    }

    @Test
    public void pickedImageIsCutToACircleAndSaved() throws Exception {
        MainActivity game = (MainActivity) GameHost.launch();
        ShadowActivity screen = shadowOf(game);
        // assertCircleSaved(80) below shows that the second argument, 80, is the side of the saved
        // circle.
        GameHost.call("LexImage.SelectImage 100 80");
        assertEquals(LexImage.CHECK_PERM_RES, screen.getLastRequestedPermission().requestCode);
        // A denied result must still answer the game, with an empty path.
        game.onRequestPermissionsResult(LexImage.CHECK_PERM_RES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, DENIED);
        GameHost.settle();
        assertEquals("LexImage.OnSelectResult()", last());

        // With the permission granted, SelectImage skips the request and starts the document
        // picker directly.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GameHost.call("LexImage.SelectImage 100 80");
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://pictures/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        filled(400, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The encoded PNG bytes are registered under this content URI, so LexImage reads them when
        // it opens the returned data.
        shadowOf(game.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // A 400 x 300 source still yields an 80 x 80 circle.
        game.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        GameHost.settle();
        assertCircleSaved(80);

        // A cancelled result with no Intent reports an empty path instead of failing.
        game.onActivityResult(pick.requestCode, Activity.RESULT_CANCELED, null);
        GameHost.settle();
        assertEquals("LexImage.OnSelectResult()", last());
    }

    @Test
    public void photoComesAsTheDataBitmap() throws Exception {
        MainActivity game = (MainActivity) GameHost.launch();
        // Here assertCircleSaved(50) follows, so the first argument, 50, is the saved side.
        GameHost.call("LexImage.TakePhoto 50 60");
        assertEquals(LexImage.CHECK_CAMERA_RES, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(LexImage.CHECK_CAMERA_RES, new String[]{Manifest.permission.CAMERA}, DENIED);
        GameHost.settle();
        assertEquals("LexImage.OnSelectResult()", last());

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With external storage reported as removed, TakePhoto answers empty without starting the
        // camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        GameHost.call("LexImage.TakePhoto 50 60");
        GameHost.settle();
        assertEquals("LexImage.OnSelectResult()", last());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameHost.call("LexImage.TakePhoto 50 60");
        ShadowActivity.IntentForResult photo = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // The camera result carries its bitmap as the "data" extra; this 120 x 90 image is cut to
        // a 50 x 50 circle.
        game.onActivityResult(photo.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", filled(120, 90)));
        GameHost.settle();
        assertCircleSaved(50);
    }
}
