/*
 * Shows a banner of images in a ViewPager with one dot per image and advances by itself every
 * CYCLE_DELAY ms. setImageResources builds the page and dot views and hands each image to the
 * listener to load. The page-change listener keeps the dots in step and pauses cycling while the
 * user drags. mCycleTask reposts itself on mHandler, and cycling runs only while the view is
 * attached and has more than one image.
 */
package com.manager.etrans.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.manager.etrans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播控件: a ViewPager of images with a row of dots. While attached to a window it moves to
 * the next image every few seconds, wrapping back to the first.
 */
public class ImageCycleView extends LinearLayout {
	/** 自动轮播间隔(毫秒) */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager mBannerPager;
	private ViewGroup mGroup;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private ImageView[] mDots;
	private ImageCycleViewListener mListener;
	/**
	 * The handler is bound to the thread that builds the view, and mCycleTask runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * This is true only between onAttachedToWindow and onDetachedFromWindow; startImageCycle posts
	 * nothing while it is false.
	 */
	private boolean mAttached;

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
		mBannerPager = (ViewPager) findViewById(R.id.pager_banner);
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// An automatic move also ends in the idle state, where startImageCycle replaces the task's
		// own repost, so only one post is ever pending.
		mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setDots(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 手动滑动时暂停轮播,松手后重新计时
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					stopImageCycle();
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					startImageCycle();
				}
			}
		});
	}

	/**
	 * 装载图片数据. One page and one dot per url; the listener loads each image and gets the clicks.
	 */
	public void setImageResources(List<String> urls, ImageCycleViewListener listener) {
		// The listener must not be null, because displayImage is called at once for every url.
		// Clicks use whichever listener is set at the time of the click.
		mListener = listener;
		mImageViews.clear();
		mGroup.removeAllViews();
		// An empty list gives no pages and no dots, so setDots does nothing and cycling never
		// starts.
		mDots = new ImageView[urls.size()];
		for (int i = 0; i < urls.size(); i++) {
			final int position = i;
			final String url = urls.get(i);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// url and position are captured per page, so a tap reports the image it
					// belongs to.
					mListener.onImageClick(url, position, v);
				}
			});
			mListener.displayImage(url, imageView);
			mImageViews.add(imageView);

			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			dot.setLayoutParams(lp);
			mDots[i] = dot;
			mGroup.addView(dot);
		}
		mBannerPager.setAdapter(new BannerAdapter());
		mBannerPager.setCurrentItem(0);
		setDots(0);
		startImageCycle();
	}

	private void setDots(int selected) {
		for (int i = 0; i < mDots.length; i++) {
			// With 3 dots and selected 1, only the middle dot gets the selected drawable.
			mDots[i].setImageResource(i == selected ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	private void startImageCycle() {
		// Removing any pending task first keeps at most one post queued, so repeated calls never
		// speed up the cycle.
		mHandler.removeCallbacks(mCycleTask);
		if (mAttached && mImageViews.size() > 1) {
			mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
		}
	}

	private void stopImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	private Runnable mCycleTask = new Runnable() {

		@Override
		public void run() {
			if (mImageViews.size() > 1) {
				// With 3 images on page 2, the next page is (2+1)%3 = 0, which wraps to the first
				// image.
				int next = (mBannerPager.getCurrentItem() + 1) % mImageViews.size();
				mBannerPager.setCurrentItem(next);
				mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		startImageCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		stopImageCycle();
		super.onDetachedFromWindow();
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pages are the prebuilt ImageViews, not new views. destroyItem only takes them
			// out of the container, so they can be added again later.
			ImageView imageView = mImageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播控件的回调: displayImage loads an image into its page, onImageClick reports a tap.
	 */
	public static interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(String info, int position, View imageView);
	}
}
