package com.ui.uiframework.listview.internel;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The turning image of a loading header: setProgress turns it by that many degrees, wheel mode 2
 * spins it until another mode is set.
 */
public class ProgressWheel extends ImageView {

    public ProgressWheel(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setProgress(int degrees) {
        setRotation(degrees);
    }

    public void setWheelMode(int mode) {
        if (mode == 2) {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            startAnimation(spin);
        } else {
            clearAnimation();
        }
    }
}
