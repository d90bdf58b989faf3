/*
 * Opens the crop screen on the image file named by the path extra and drives its sure and cancel
 * buttons. A signed-in user gets a square JPEG written to the cache directory and returned with
 * RESULT_OK. A signed-out user triggers a login call instead, and a missing file or missing extra
 * produces a toast. openOn waits until the crop view stops loading, and tap finds buttons by label
 * among the crop view's siblings.
 */
package com.belvalix.answer.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.views.photo.crop.ImageCropView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class ImageCropActivityTest extends ServerTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a 60x40 image and opens the crop screen on it, waiting until it is loaded. */
    private ImageCropActivity openOnImage() throws Exception {
        File image = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The image is a blank 60×40 ARGB bitmap saved as PNG; only its size matters for the
            // crop.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return openOn(image.getPath());
    }

    /** Opens the crop screen on path, waiting until it is loaded. */
    private ImageCropActivity openOn(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra("path", path);
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        ImageCropView cropView = activity.findViewById(R.id.image);
        waitFor(() -> !cropView.isLoading());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        return activity;
    }

    private static void signIn() {
        // The screen counts a stored id as signed in, and commit writes it before the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("file_user_data", Context.MODE_PRIVATE)
                .edit().putString("id", "10086").commit();
    }

    private static void tap(Activity activity, String label) {
        // The buttons share the crop view's parent. The first Button among the touchables whose
        // text equals the label is clicked.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.image).getParent();
        for (View v : buttons.getTouchables()) {
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        // A missing label fails the test instead of doing nothing.
        throw new AssertionError("no button " + label);
    }

    @Test
    public void signedInSureReturnsTheCroppedSquare() throws Exception {
        signIn();
        ImageCropActivity activity = openOnImage();

        tap(activity, "确定");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(activity.getCacheDir(), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, so no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // FF D8 is the JPEG start-of-image marker, so the crop is saved as JPEG although the
        // source was PNG.
        assertTrue("JPEG", (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8);
        // The square's side is the shorter edge, so 60×40 becomes 40×40.
        assertEquals(40, options.outWidth);
        assertEquals(40, options.outHeight);
    }

    @Test
    public void signedOutSureSignsInAndCancelCancels() throws Exception {
        ImageCropActivity activity = openOnImage();

        tap(activity, "确定");
        // While signed out, sure posts a login request and the screen stays open. Cancel then
        // finishes it with RESULT_CANCELED.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST http://api.example/user/login")));
        assertFalse(activity.isFinishing());

        tap(activity, "取消");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingFileToastsCropFailureAndStaysOpen() {
        signIn();
        ImageCropActivity activity = openOn(new File(tmp.getRoot(), "no_such_photo.png").getPath());

        tap(activity, "确定");
        waitFor(() -> "裁剪失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed crop must leave no crop_ file in the cache directory.
        assertEquals(0, activity.getCacheDir().list((dir, name) -> name.startsWith("crop_")).length);
    }

    @Test
    public void noPathToastsAndCloses() {
        // Without the path extra, the screen toasts and finishes during setup.
        Activity activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        assertEquals("无法获取图片路径", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
