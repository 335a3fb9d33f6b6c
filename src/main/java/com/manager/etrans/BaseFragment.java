/*
 * Ties loading to page visibility. Every time the visible hint turns true, isVisible is set and
 * setlazyLoad runs, so a page that is shown again calls it again.
 */
package com.manager.etrans;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment基类, for ViewPager pages. isVisible follows the user-visible hint; subclasses
 * load their data in setlazyLoad once their view is ready and the page is visible.
 */
public class BaseFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the hint that super just stored, so the branch always agrees with
		// isVisibleToUser.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		setlazyLoad();
	}

	protected void onInvisible() {
	}

	/**
	 * 加载数据. Subclasses override it, call super and check their own prepared flag.
	 */
	protected void setlazyLoad() {
	}
}
