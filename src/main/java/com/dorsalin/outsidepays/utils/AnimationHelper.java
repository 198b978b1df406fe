/*
 * Thin wrapper that inflates a view Animation from an anim resource id through AnimationUtils,
 * using the given context.
 */
package com.dorsalin.outsidepays.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads view animations from anim resources.
 */
public class AnimationHelper {

    public static Animation loadAnimation(Context context, int animResId) {
        return AnimationUtils.loadAnimation(context, animResId);
    }
}
