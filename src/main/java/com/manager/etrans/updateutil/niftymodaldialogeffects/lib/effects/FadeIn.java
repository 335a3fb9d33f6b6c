/*
 * Animates a view's alpha from fully transparent to opaque over the base duration.
 */
package com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 淡入
 */
public class FadeIn extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
	}
}
