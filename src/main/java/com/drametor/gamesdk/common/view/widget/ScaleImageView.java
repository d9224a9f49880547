package com.drametor.gamesdk.common.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.onTouchEvent runs first so normal click handling still sees the events. DOWN, UP and
     * CANCEL are then consumed here, which keeps the rest of the gesture coming to this view. A
     * parent that takes the gesture over sends CANCEL instead of UP, so both restore the size.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startDownAnim();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startUpAnim();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shrinks both axes from full size to 85% over 100 ms.
     */
    public void startDownAnim() {
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", 1F, 0.85F);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", 1F, 0.85F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animX, animY);
        animSet.setDuration(100);
        animSet.start();
    }

    public void startUpAnim() {
        // Starts from the current scale rather than 0.85, so releasing before the shrink finishes
        // does not make the view jump.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1F);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animX, animY);
        animSet.setDuration(100);
        animSet.start();
    }
}
