/*
 * Draws a vertical picker: the current item centred over a shaded band, with neighbours above and
 * below, and the whole column shifted by scrollingOffset. Drags call doScroll directly, while
 * flings and snap-backs run through a Scroller whose positions computeScroll turns into deltas for
 * doScroll. doScroll turns each whole itemHeight of offset into a call to setCurrentItem, which
 * wraps or clamps the index and notifies listeners. When motion ends, justify animates the
 * leftover offset to the nearest item.
 */
package com.manager.etrans.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件. Shows the current item in the middle with its neighbours above and below; a
 * vertical drag or fling moves the selection and notifies the changing listeners.
 */
public class WheelView extends View {
	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 回弹动画时长 */
	private static final int JUSTIFY_DURATION = 400;

	private static final int VALUE_TEXT_COLOR = 0xF0000000;
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	private static final int CENTER_BG_COLOR = 0x22000000;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private StrericWheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint itemsPaint;
	private Paint valuePaint;
	private Paint bgPaint;
	private int itemHeight;

	// 滚动
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller reports absolute positions starting from 0. This field remembers the last one,
	 * so computeScroll passes only the change to doScroll.
	 */
	private int lastScrollY;
	/** 内容相对当前项的垂直偏移(像素), positive when the items are moved down */
	private int scrollingOffset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		float textSize = 18 * density;
		// Each row is twice the text size. At density 2 the text is 36 px and a row is 72 px, the
		// figures used in the examples below.
		itemHeight = (int) (textSize * 2);

		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);

		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setFakeBoldText(true);
		valuePaint.setTextAlign(Paint.Align.CENTER);

		bgPaint = new Paint();

		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is off so that a held finger does not end the gesture before a drag starts.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public void setAdapter(StrericWheelAdapter adapter) {
		this.adapter = adapter;
		// Any partial scroll left over from the old items is dropped; currentItem is kept as it
		// was.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前项. A cyclic wheel wraps an out-of-range index; otherwise it is clamped to the first
	 * or last item.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// With 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		} else if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		// Listeners hear only real changes, and they receive both the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 当前项的文字
	 */
	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 设置回弹动画的插值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		// The old scroller is stopped first. The gesture listener and computeScroll read this
		// field, so they pick up the new scroller.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// "0000" sets a minimum text width that the widest item can raise; itemHeight is then
			// added as a side margin.
			float max = valuePaint.measureText("0000");
			if (adapter != null) {
				for (int i = 0; i < adapter.getItemsCount(); i++) {
					max = Math.max(max, valuePaint.measureText(adapter.getItem(i)));
				}
			}
			int wanted = (int) max + itemHeight + getPaddingLeft() + getPaddingRight();
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// When the parent does not fix the height, the wheel is five rows tall: 5 × 72 = 360
			// px plus padding.
			int wanted = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int centerY = getHeight() / 2;
		int top = centerY - itemHeight / 2;

		// 选中区域背景及分隔线
		bgPaint.setColor(CENTER_BG_COLOR);
		canvas.drawRect(0, top, width, top + itemHeight, bgPaint);
		bgPaint.setColor(LINE_COLOR);
		canvas.drawLine(0, top, width, top, bgPaint);
		canvas.drawLine(0, top + itemHeight, width, top + itemHeight, bgPaint);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// This shifts the baseline so the text sits centred on each row's middle.
		float textOffset = -(valuePaint.ascent() + valuePaint.descent()) / 2;
		// half is 3, so seven rows are drawn, from -3 to 3; the outer ones are only partly visible
		// during a scroll.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + textOffset;
			canvas.drawText(text, width / 2, y, i == 0 ? valuePaint : itemsPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// GestureDetector returns false for an ACTION_UP that ends a tap or a slow drag, so only
		// then, and with no animation running, does the wheel snap. After a fling, computeScroll
		// calls justify once the fling ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any fling or snap in progress and leaves the offset where it is.
			scroller.forceFinished(true);
			if (getParent() != null) {
				// This keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is positive when the finger moves up, so negating it moves the items with
			// the finger.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// The fling starts from 0 with nearly unlimited bounds. On a non-cyclic wheel,
			// doScroll cuts it short at either end of the list.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
			invalidate();
			return true;
		}
	};

	/**
	 * Moves the items by delta pixels; each whole item height passed changes the current item.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero: an offset of 80 gives 1 step and leaves 8, and
		// -150 gives -2 steps and leaves -6.
		int steps = scrollingOffset / itemHeight;
		if (steps != 0) {
			int count = adapter.getItemsCount();
			// Items moving down bring earlier items to the centre, so a positive step lowers the
			// index.
			int pos = currentItem - steps;
			if (!isCyclic && (pos < 0 || pos >= count)) {
				// 到头了: stop at the first or last item
				setCurrentItem(pos);
				scrollingOffset = 0;
				scroller.forceFinished(true);
			} else {
				setCurrentItem(pos);
				scrollingOffset -= steps * itemHeight;
			}
		}
		invalidate();
	}

	/**
	 * 回弹: moves the items so the nearest one sits in the middle.
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		int target = 0;
		// With itemHeight 72, an offset of 40 passes the halfway mark of 36 and animates to 72,
		// which doScroll turns into one item change. An offset of 20 animates back to 0.
		if (scrollingOffset > itemHeight / 2) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2) {
			target = -itemHeight;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, target - scrollingOffset, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied, because doScroll adds its delta to
			// the offset.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				// When a fling or snap ends, justify starts a snap. It returns at once if the
				// offset is already 0, which ends the chain.
				justify();
			} else {
				invalidate();
			}
		}
	}
}
