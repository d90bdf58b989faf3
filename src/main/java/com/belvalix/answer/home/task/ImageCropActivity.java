/*
 * Shows the image whose file path arrives in the "path" intent extra in a crop view. When the user
 * confirms, it writes the cropped bitmap to a file on a worker thread and returns that file's path
 * to the caller as a "path" extra with RESULT_OK. Cancelling returns RESULT_CANCELED. A missing
 * path, or any exception while loading, shows a toast and closes the screen. Confirming needs a
 * logged-in user; otherwise the user is sent to login.
 */
package com.belvalix.answer.home.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.views.photo.crop.ImageCropView;

import ddcg.AppContext;
import ddcg.ImageSaver;
import ddcg.LoginChecker;
import ddcg.Logger;

import java.io.File;

/**
 * 图片裁剪
 */
public class ImageCropActivity extends AppBoxBaseActivity {

    private ImageCropView cropView;
    private ProgressBar progressBar;


    @Override
    public String getPageId() {
        return "p_pic_crop";
    }


    /**
     * Takes the tapped View, as a click handler does, and returns no path to the caller.
     */
    public void onCancle(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("AppBoxCropActivity", "执行");
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.image);
        progressBar = findViewById(R.id.loading);

        String path = getIntent().getStringExtra("path");
        Logger.log("AppBoxCropActivity", "uri path = " + path);
        try {
            // A null extra and an exception from loadImage both end the activity, so the crop view
            // never stays open without an image.
            if (path != null) {
                cropView.loadImage(path, progressBar);
            } else {
                Toast.makeText(AppContext.get(), "无法获取图片路径", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(AppContext.get(), "无法获取图片路径", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onSure(View view) {
        // Taps made while the image is still loading are ignored, with no feedback.
        if (!cropView.isLoading()) {
            if (LoginChecker.isLoggedIn()) {
                progressBar.setVisibility(View.VISIBLE);
                // Cropping and saving run on a new thread so the bitmap work stays off the UI
                // thread. Only the failure branch goes back through runOnUiThread, because it
                // touches views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File cropfile = ImageSaver.saveBitmap(cropView.getCroppedImage());
                        // A null file means the save failed. The activity stays open with the same
                        // crop so the user can tap again.
                        if (cropfile != null) {
                            Intent intent = new Intent();
                            intent.putExtra("path", cropfile.getPath());
                            setResult(Activity.RESULT_OK, intent);

                            finish();// 结束裁剪
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(AppContext.get(), "裁剪失败,请重试", Toast.LENGTH_SHORT).show();

                                }
                            });

                        }
                    }
                }).start();
            } else  {
                LoginChecker.goToLogin();
            }

        }
    }



}
