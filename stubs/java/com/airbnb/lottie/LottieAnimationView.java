// Small stand-in for com.airbnb.lottie.LottieAnimationView (Lottie's dependencies are not served):
// a plain ImageView that reads no assets. The animation's name goes to the content description and
// playing it pulses the view's alpha as often as the repeat count says.
package com.airbnb.lottie;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    private final ObjectAnimator pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f, 1f);
    private String imageAssetsFolder;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageAssetsFolder(String imageAssetsFolder) {
        this.imageAssetsFolder = imageAssetsFolder;
    }

    public void setAnimation(String assetName) {
        setContentDescription(imageAssetsFolder + "/" + assetName);
    }

    public void setRepeatCount(int count) {
        pulse.setRepeatCount(count);
    }

    public void playAnimation() {
        pulse.start();
    }

    public void cancelAnimation() {
        pulse.cancel();
        // Resets alpha to full; the library's cancelAnimation leaves the current frame showing.
        setAlpha(1f);
    }
}
