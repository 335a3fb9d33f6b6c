/*
 * Swings a view left and right by 25 pixels, then by 15, and ends back at its starting position.
 */
package com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 左右抖动
 */
public class Shake extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().play(ObjectAnimator.ofFloat(view, "translationX", 0f, -25f, 25f, -25f, 25f, -15f, 15f, 0f));
	}
}
