/*
 * Provides a pair of matching 500 ms slide-and-fade animations for showing and hiding a view.
 * moveToViewBottom slides the view down by its own height while fading it from full to 0.1
 * opacity. moveToViewLocation plays the reverse, so applying one after the other returns the view
 * to where it began.
 */
package net.seldeno.reader.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 从控件所在位置移动到控件的底部
     */
    public static AnimationSet moveToViewBottom() {
        // Passing true makes the set share one interpolator across its translate and alpha parts.
        AnimationSet moveAnimSet = new AnimationSet(true);
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
        alphaAnimation.setDuration(500);
        moveAnimSet.addAnimation(mHiddenAction);
        moveAnimSet.addAnimation(alphaAnimation);
        return moveAnimSet;
    }
    public static AnimationSet moveToViewLocation() {
        // The view starts one of its own heights below (Y at 1.0 relative to itself) and moves
        // back to its laid-out place.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        alphaAnimation.setDuration(500);
        AnimationSet moveAnimSet = new AnimationSet(true);
        moveAnimSet.addAnimation(mHiddenAction);
        moveAnimSet.addAnimation(alphaAnimation);
        return moveAnimSet;
    }
}
