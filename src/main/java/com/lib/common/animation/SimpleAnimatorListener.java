package com.lib.common.animation;

/**
 * com.lib.common.anim.SimpleAnimatorListener under the other name the pages import.
 */
public abstract class SimpleAnimatorListener extends com.lib.common.anim.SimpleAnimatorListener {
}
