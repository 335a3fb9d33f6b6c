/*
 * Draws the whole switch in onDraw from one float, progress, which runs from 0 at off to 1 at on.
 * A click calls toggle, which flips toggleOn, moves progress toward the matching end and notifies
 * the listener. The move is animated, or a jump when animation is off. setToggleOn jumps straight
 * to the end without notifying. Colours, border width, animation and the start state come from XML
 * attributes, with the field values as defaults.
 */
package com.manager.etrans.activity.setting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.manager.etrans.R;

/**
 * 滑动开关: a rounded track with a round spot that sits left when off and right when on. A click
 * flips the state and reports it to the OnToggleChanged listener.
 */
public class ToggleButton extends View {
	private int borderWidth;
	private int offBorderColor = 0xffdadbda;
	private int offColor = 0xffffffff;
	private int onColor = 0xff4ebb7f;
	private int spotColor = 0xffffffff;
	private boolean animate = true;

	/**
	 * progress equals 1 when this is true and 0 when false, except while animator runs.
	 */
	private boolean toggleOn = false;
	/** 0 = off position, 1 = on position */
	private float progress = 0;
	private ValueAnimator animator;
	private OnToggleChanged listener;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The default border is 2 dp in pixels, for example 4 px at density 2, unless XML sets
		// another.
		borderWidth = (int) (2 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_tbBorderWidth, borderWidth);
		offBorderColor = a.getColor(R.styleable.ToggleButton_tbOffBorderColor, offBorderColor);
		offColor = a.getColor(R.styleable.ToggleButton_tbOffColor, offColor);
		onColor = a.getColor(R.styleable.ToggleButton_tbOnColor, onColor);
		spotColor = a.getColor(R.styleable.ToggleButton_tbSpotColor, spotColor);
		animate = a.getBoolean(R.styleable.ToggleButton_tbAnimate, animate);
		toggleOn = a.getBoolean(R.styleable.ToggleButton_tbAsDefaultOn, false);
		a.recycle();
		// Set without animation, so a switch declared on draws fully on at once.
		progress = toggleOn ? 1 : 0;

		// Replacing this click listener from outside would stop the toggling.
		setClickable(true);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * 点击切换: flips the state and tells the listener.
	 */
	private void toggle() {
		toggleOn = !toggleOn;
		// The move starts before the listener runs, so the listener sees the new state while the
		// spot is still moving.
		moveSpot();
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	/**
	 * 设置开关状态: on turns it on, false turns it off. The listener is not called.
	 */
	public void setToggleOn(boolean on) {
		toggleOn = on;
		if (animator != null) {
			// Cancelling stops a running animation from overwriting the progress set below on its
			// next frame.
			animator.cancel();
		}
		progress = on ? 1 : 0;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	private void moveSpot() {
		float target = toggleOn ? 1 : 0;
		if (animator != null) {
			// cancel leaves progress where it stopped, and the new animation starts from there, so
			// a quick second click reverses smoothly from mid-way.
			animator.cancel();
		}
		if (!animate) {
			progress = target;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(progress, target);
		// Every move takes 200 ms, partial ones included.
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 50 × 30 dp default unless the parent forces or caps the size; at
		// density 2 that is 100 × 60 px.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// Half the height makes the track ends semicircles and centres the spot vertically.
		float radius = h / 2;

		// 关闭状态的轨道: border colour with the off colour inside
		paint.setColor(offBorderColor);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(offColor);
		rect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
		// The inner corners shrink by the border width so the fill sits evenly inside the border.
		canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);

		// 打开状态的轨道, faded in with the spot's progress
		paint.setColor(onColor);
		// setColor resets alpha, so alpha is applied after it; at progress 0.5 the on colour is
		// drawn at 127 over the off track.
		paint.setAlpha((int) (255 * progress));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Restored so the spot is drawn opaque.
		paint.setAlpha(255);

		// 滑块
		float cx = radius + progress * (w - 2 * radius);
		paint.setColor(spotColor);
		// The centre runs from radius to w - radius; with w 100 and h 60 it goes from 30 to 70 and
		// is 50 at progress 0.5. The spot radius is smaller by the border so track colour shows
		// around it.
		canvas.drawCircle(cx, radius, radius - borderWidth, paint);
	}

	/**
	 * 开关状态改变的监听
	 */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
