/*
 * The caller's path and source travel in the intent's extras. onCreate launches the camera or the
 * gallery once. onActivityResult writes the picked image to that path and finishes with the path
 * or RESULT_CANCELED. The camera gives a bitmap to compress as JPEG. The gallery gives a content
 * Uri whose bytes are copied unchanged.
 */
package com.qiyukf.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture from the camera (from 2) or the gallery (from 1), writes it to the given path
 * and returns that path as "file_path".
 */
public class PickImageActivity extends Activity {
    private static final int FROM_LOCAL = 1;
    private static final int FROM_CAMERA = 2;

    /**
     * Only from and filePath are put in the intent; the result reaches the fragment under
     * requestCode.
     */
    public static void start(Fragment fragment, int requestCode, int from, String filePath, boolean supportOriginal,
                             int maxCount, boolean crop, boolean multiSelect, int outputX, int outputY) {
        Intent intent = new Intent(fragment.getActivity(), PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("file_path", filePath);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity has a saved state, so the picker is launched only once; its result
        // still arrives below.
        if (savedInstanceState == null) {
            // Any value other than FROM_CAMERA, or none, opens the gallery.
            if (getIntent().getIntExtra("from", FROM_LOCAL) == FROM_CAMERA) {
                // With no output Uri given, the camera app returns a small bitmap in the result's
                // extras.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FROM_CAMERA);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), FROM_LOCAL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The path comes from this activity's own intent, as start() stored it.
        String path = getIntent().getStringExtra("file_path");
        // A cancel or an empty result closes with RESULT_CANCELED and leaves the file untouched.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Opening the stream creates or truncates the file before any image is written.
        try (OutputStream out = new FileOutputStream(path)) {
            // The request code tells apart the two launches in onCreate.
            if (requestCode == FROM_CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies the picked bytes as they are, stopping at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("file_path", path));
        } catch (Exception e) {
            // Any failure, such as a missing bitmap or an unreadable Uri, reports a cancel; the
            // file may already have been created.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
