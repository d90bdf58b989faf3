// Small stand-in for the maker's view library com.liquid.views.photo.crop.ImageCropView (not
// served): an ImageView that decodes an image file off the main thread and crops the centred square.
package com.liquid.views.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

public class ImageCropView extends ImageView {

    private volatile boolean loading;
    private volatile Bitmap bitmap;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(final String path, final ProgressBar progressBar) {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // No image for a path that is not a readable file, as decodeFile gives on a device.
            final Bitmap decoded = new File(path).isFile() && new File(path).canRead() ? BitmapFactory.decodeFile(path) : null;
            main.post(() -> {
                bitmap = decoded;
                setImageBitmap(decoded);
                progressBar.setVisibility(View.GONE);
                loading = false;
            });
        }).start();
    }

    public boolean isLoading() {
        return loading;
    }

    // The centred square of the loaded image; null when none was loaded.
    public Bitmap getCroppedImage() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }
}
