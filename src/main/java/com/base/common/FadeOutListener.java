/*
 * Attached to an animation, it sets the given view to GONE when the animation ends, so the view
 * stops taking layout space after fading; start and repeat do nothing.
 */
package com.base.common;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides its view once the fade-out animation ends.
 */
public final class FadeOutListener implements Animation.AnimationListener {
    private final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
