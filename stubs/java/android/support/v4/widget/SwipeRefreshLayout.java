// Small working replacement of the support library's SwipeRefreshLayout (support-v4 r7, which this
// build uses, lacks it): a FrameLayout hosting one content child; pulling down while the child
// cannot scroll up, then letting go past a threshold, shows the indicator and calls the
// OnRefreshListener; setRefreshing shows or hides the indicator.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private ProgressBar indicator;
	private final int touchSlop;
	private final float threshold;
	private float downY;
	private boolean dragging;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 64 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		if (refreshing && indicator == null) {
			// The indicator is a plain indeterminate ProgressBar pinned at the top centre, where
			// the real view draws its own circular spinner.
			indicator = new ProgressBar(getContext());
			indicator.setIndeterminate(true);
			int size = (int) (40 * getResources().getDisplayMetrics().density);
			addView(indicator, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		}
		if (indicator != null) {
			indicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		}
	}

	private boolean canChildScrollUp() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != indicator) {
				return child.canScrollVertically(-1);
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Nothing moves during the drag; the indicator only appears on release past 64dp,
			// while the real view's spinner follows the finger as it pulls.
			if (dragging && ev.getY() - downY > threshold) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}
}
