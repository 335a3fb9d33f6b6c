/*
 * Maps each dialog effect to its animation class. getAnimator builds a fresh instance through the
 * no-argument constructor on every call, so no AnimatorSet is shared between uses.
 */
package com.manager.etrans.updateutil.niftymodaldialogeffects.lib;

import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects.FadeIn;
import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects.Shake;

/**
 * 对话框动画效果
 */
public enum Effectstype {

	Fadein(FadeIn.class),
	Shake(Shake.class);

	private Class<? extends BaseEffects> effectsClazz;

	private Effectstype(Class<? extends BaseEffects> mclass) {
		effectsClazz = mclass;
	}

	public BaseEffects getAnimator() {
		try {
			return effectsClazz.newInstance();
		} catch (Exception e) {
			// Reflection errors are rethrown unchecked, so callers never handle a checked
			// exception.
			throw new RuntimeException(e);
		}
	}
}
