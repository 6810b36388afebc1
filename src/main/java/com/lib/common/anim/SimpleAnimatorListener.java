package com.lib.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing until overridden (the platform's
 * AnimatorListenerAdapter under the name the pages use).
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
