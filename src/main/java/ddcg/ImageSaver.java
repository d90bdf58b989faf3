/*
 * Saves a bitmap as a JPEG at quality 90 into the cache directory, under a name built from the
 * current time in milliseconds.
 */
package ddcg;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bitmaps as JPEG files into the app's cache dir. */
public class ImageSaver {

    /** Returns the saved file, or null when there is no bitmap or it cannot be written. */
    public static File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppContext.get().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // When compress returns false, the code falls through to the null return instead of
            // handing back the file.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return file;
            }
        } catch (IOException e) {
            Logger.logException("ImageSaver", e);
        }
        return null;
    }
}
