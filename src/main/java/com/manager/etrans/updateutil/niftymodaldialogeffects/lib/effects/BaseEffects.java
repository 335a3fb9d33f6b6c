/*
 * Base class for dialog animations. A subclass adds its animators to the AnimatorSet in
 * setupAnimation, and start then applies mDuration to the whole set and plays it.
 */
package com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * 动画效果基类
 */
public abstract class BaseEffects {

	private static final long DURATION = 700;

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.setDuration(mDuration);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	/**
	 * A new duration only takes effect if it is set before start is called.
	 */
	public void setDuration(long duration) {
		this.mDuration = duration;
	}
}
